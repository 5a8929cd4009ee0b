/*
 * Takes the host Activity as both mActivity and mContext in onAttach, builds the root view from
 * setLayout() in onCreateView, and calls lazyLoad() when the fragment becomes visible after its
 * view exists. limitLogin() passes a callback to LoginLimitUtils; when that callback fires, the
 * LoginOutDialog is shown on mContext.
 */
package com.fenrevan.yuanyangjinlou.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevan.yuanyangjinlou.utils.LoginLimitUtils;
import com.fenrevan.yuanyangjinlou.view.LoginOutDialog;

/**
 * Fragment基类：加载setLayout()的布局，然后依次调用initVariables、initViews、loadData
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;

    public abstract int setLayout();

    protected abstract void initVariables(View rootView);

    protected abstract void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void loadData();

    protected abstract void lazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, so subclasses can use mActivity and mContext from initVariables onward.
        mActivity = getActivity();
        mContext = mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(setLayout(), container, false);
        // Only initVariables receives the root view; initViews gets the inflater arguments.
        // loadData runs each time the view is created.
        initVariables(rootView);
        initViews(inflater, container, savedInstanceState);
        loadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view exists; getView() is then null and
        // lazyLoad is skipped on this path.
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    public void limitLogin() {
        LoginLimitUtils.getInstance().getLimitLogin(new IShowLimitView() {
            @Override
            public void limitLogin() {
                LoginOutDialog.getInstance().showLoginOut(mContext);
            }
        });
    }
}
