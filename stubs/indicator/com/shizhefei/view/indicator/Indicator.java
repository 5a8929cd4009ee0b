// Stands in for the indicator library's Indicator: a tab strip that IndicatorViewPager fills and joins
// to a ViewPager.
package com.shizhefei.view.indicator;

public interface Indicator {

    /** The row the tab views are placed in. */
    FixedIndicatorView getTabRow();
}
