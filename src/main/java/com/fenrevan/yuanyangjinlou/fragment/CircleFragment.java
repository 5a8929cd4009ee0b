/*
 * Shows a two-tab pager with a button for posting. initVariables finds the post button, the tab
 * strip and the ViewPager. loadData then links the strip and pager through an IndicatorViewPager,
 * adds a red scroll bar, and sets the inner adapter, which builds each tab label and its page
 * fragment. Tab 0 is the latest-posts list (NewFragment) and tab 1 the hot-posts list
 * (HotFragment). loadData dereferences the views found in initVariables, so it has to run after
 * it.
 */
package com.fenrevan.yuanyangjinlou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.activity.FaBiaoHuaTiAcitivity;
import com.fenrevan.yuanyangjinlou.base.BaseFragment;
import com.fenrevan.yuanyangjinlou.utils.DisplayUtil;

public class CircleFragment extends BaseFragment implements View.OnClickListener {
    private IndicatorViewPager mIndicatorViewPager;
    public FixedIndicatorView mIndicator;
    public ViewPager mViewPager;
    public ImageView mFaDongTai;
    private ColorBar scrollBar;

    @Override
    public int setLayout() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initVariables(View rootView) {
        mFaDongTai = (ImageView) rootView.findViewById(R.id.faDongTai);
        mIndicator = (FixedIndicatorView) rootView.findViewById(R.id.indicator);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

    }
    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


    }

    @Override
    protected void loadData() {
        // Only the post button is given a click listener, and onClick handles only its id.
        mFaDongTai.setOnClickListener(this);
        mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        mIndicatorViewPager.setAdapter(new MyFragmentIndicatorAdapter(getChildFragmentManager()));
        // The bar takes its colour from secondaryRedColor, and its height is 3 dip converted to
        // pixels by DisplayUtil.
        scrollBar = new ColorBar(getContext(), getResources().getColor(R.color.secondaryRedColor), DisplayUtil.dipToPix(getContext(), 3));
        mIndicatorViewPager.setIndicatorScrollBar(scrollBar);
        mIndicatorViewPager.setAdapter(new MyFragmentIndicatorAdapter(getChildFragmentManager()));
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void lazyLoad() {

    }




    /**
     * Pages come from the child fragment manager, so they belong to this fragment rather than to
     * the activity. The count is fixed at two, which matches the two labels and fragments chosen
     * below.
     */
    public class MyFragmentIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyFragmentIndicatorAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused as is. Only a freshly inflated one needs layout params
            // set.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_collect_tab2, null);
                // Each tab fills its slot.
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The cast to TextView assumes the tab layout's root is a TextView. Position 0 reads
            // latest posts and any other position reads hot posts.
            if (position == 0) {
                ((TextView) convertView).setText("最新动态");
            } else {
                ((TextView) convertView).setText("热门动态");
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each call builds a new fragment: position 0 gives NewFragment and any other position
            // gives HotFragment.
            if (position == 0) {
               return new NewFragment();
            }else {
                return new HotFragment();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faDongTai:
                // Starts the posting screen from the host activity.
                getActivity().startActivity(new Intent(getActivity(),FaBiaoHuaTiAcitivity.class));
                break;
            default:
                break;
        }

    }
}
