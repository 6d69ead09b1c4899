package com.aldelin.appcloud.plugin.lib.common.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 懒加载 Fragment：视图建好且对用户可见时才调用一次 {@link #loadData()}。
 * 放在 ViewPager 中时，只有切换到该页（setUserVisibleHint(true)）才加载；
 * 直接添加到页面中的 Fragment 默认可见，视图建好后即加载。
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * onCreateView 已返回、视图可用
     */
    private boolean mViewCreated = false;
    /**
     * loadData 已调用过
     */
    private boolean mDataLoaded = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewCreated = true;
        prepareLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view (e.g. after the pager dropped and re-created this page) loads again.
        mViewCreated = false;
        mDataLoaded = false;
    }

    private void prepareLoadData() {
        if (mViewCreated && !mDataLoaded && getUserVisibleHint()) {
            mDataLoaded = true;
            loadData();
        }
    }

    /**
     * 首次对用户可见时加载数据（每个视图只调用一次）
     */
    protected abstract void loadData();
}
