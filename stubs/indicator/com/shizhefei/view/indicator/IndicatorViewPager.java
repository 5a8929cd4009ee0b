// Stands in for the indicator library's IndicatorViewPager: joins a tab strip to a ViewPager. The
// adapter gives the tab views and the pages; a tab tap shows its page and a page change marks its tab.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * The selected tab and its bar jump only when a page is selected and do not follow a drag, unlike
 * the indicator library, which moves them with the scroll. Page views are always asked for with a
 * null convertView rather than a recycled one. Because getItemPosition answers POSITION_NONE, each
 * notifyDataSetChanged also rebuilds every page as well as the tabs.
 */
public class IndicatorViewPager {
    private final FixedIndicatorView mTabs;
    private final ViewPager mViewPager;
    private OnIndicatorPageChangeListener mListener;
    private int mCurrent;

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        mTabs = indicator.getTabRow();
        mViewPager = viewPager;
        mTabs.mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabs.select(position);
                int pre = mCurrent;
                mCurrent = position;
                if (mListener != null) {
                    mListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        adapter.mOwner = this;
        mViewPager.setAdapter(adapter.pagerAdapter());
        mCurrent = mViewPager.getCurrentItem();
        mTabs.setTabs(adapter);
    }

    public void setIndicatorScrollBar(ScrollBar scrollBar) {
        mTabs.setScrollBar(scrollBar);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        mListener = listener;
    }

    /** What both adapters share: the number of tabs and pages, and the tab views. */
    public abstract static class IndicatorPagerAdapter {
        IndicatorViewPager mOwner;

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        abstract PagerAdapter pagerAdapter();

        public void notifyDataSetChanged() {
            pagerAdapter().notifyDataSetChanged();
            if (mOwner != null) {
                mOwner.mTabs.setTabs(this);
            }
        }
    }

    /** Pages are views. */
    public abstract static class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {
        private final PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getViewForPage(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        @Override
        PagerAdapter pagerAdapter() {
            return mPagerAdapter;
        }
    }

    /** Pages are fragments. */
    public abstract static class IndicatorFragmentPagerAdapter extends IndicatorPagerAdapter {
        private final FragmentPagerAdapter mPagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            mPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract Fragment getFragmentForPage(int position);

        @Override
        PagerAdapter pagerAdapter() {
            return mPagerAdapter;
        }
    }
}
