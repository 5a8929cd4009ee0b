// Stands in for the indicator library's ScrollBar: what is drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {

    /** Draws under a tab that spans left..right in a strip whose bottom edge is at bottom. */
    void draw(Canvas canvas, int left, int right, int bottom);
}
