package com.aldelin.ecommunity.plugin.place.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 懒加载 Fragment：视图已建好（onViewCreated 之后）且对用户可见时调用一次 {@link #loadData()}。
 * 在 ViewPager 中只有切换到该页才加载；直接放进页面的 Fragment 默认可见，建好视图即加载。
 */
public abstract class BaseLazyFragment extends Fragment {

    /** 视图已建好 */
    private boolean isPrepared = false;
    /** 本视图已加载过 */
    private boolean isLoaded = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A re-created view (the pager dropped this page and built it again) loads again.
        isPrepared = false;
        isLoaded = false;
    }

    private void lazyLoad() {
        if (isPrepared && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            loadData();
        }
    }

    /**
     * 首次对用户可见时加载数据（每个视图只调用一次）
     */
    protected abstract void loadData();
}
