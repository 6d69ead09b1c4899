/*
 * Abstract paged list screen. onCreate inflates the list layout, sets an empty view, enables
 * pulling from both ends and installs the adapter. It then registers this activity for item
 * clicks, long clicks and HTTP messages through the parent's listener list. The adapter from
 * initAdapter asks the subclass for rows through initListItemView and for pages through
 * getNextPageData. It stops loading by cancelling the OkHttp requests tagged with this activity.
 * Because the activity is registered as the adapter's page-load callback, it receives onPreLoad
 * and onPageLoaded.
 */
package com.aldelin.appcloud.plugin.lib.common.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.R;
import com.aldelin.appcloud.plugin.lib.common.base.BaseOldAppCompatActivity;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;

import java.util.List;

/**
 * 支持分页滚动加载及上拉刷新的列表，为支持分页列表提供了基础性的解决方案，
 * 通用的模式在initAdapter()中已经实现。
 */
public abstract class BaseAutoList<T extends Object>
        extends BaseOldAppCompatActivity implements AutoLoadPullToRefreshAdapter.PullListPageLoadCallback,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HttpExecutor.OnMessageAcceptListener {
    /**
     * 0x31 is 49 and REQUEST_EDIT is 50, so the add and edit request codes are distinct.
     */
    public static final int REQUEST_ADD = 0x31;
    /**
     * 所以的列表若执行编辑操作则使用此字段提交请求操作码
     */
    public static final int REQUEST_EDIT = 0x32;

    /**
     * 获取分页数据
     */
    protected abstract GridPage<T> getNextPageData(final int page);

    /**
     * 初始化列表项的布局
     */
    protected abstract View initListItemView(final List<T> data, final int index,
                                             final View itemView);

    /**
     * 列表顶部View，重构此方法可以在此实现顶部View。
     */
    protected View initTopView() {
        return null;
    }

    protected AutoLoadPullToRefreshListView<T> mListView = null;
    protected AutoLoadPullToRefreshAdapter<T> mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_autolistview);

        // The layout must contain sgb_base_list of this widget type, or the cast throws
        // ClassCastException.
        mListView = (AutoLoadPullToRefreshListView<T>) findViewById(R.id.sgb_base_list);
        View emView = LayoutInflater.from(this).inflate(R.layout.item_empty, null);
        mListView.setEmptyView(emView);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        // This runs after mListView is assigned, because initAdapter passes mListView to the
        // adapter constructor and would otherwise pass null.
        mAdapter = initAdapter();

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.getListView().setOnItemLongClickListener(this);
        // Registered so that requestCallback delivers responses to this activity's
        // OnMessageAcceptListener methods, which subclasses implement.
        setOnMessageAcceptListener(this);
    }

    @Override
    public void onPreLoad() {
    }

    @Override
    public void onPageLoaded(GridPage page, List fetchedData) {
        // A null list counts as 0 items and a null page as 0 records; the long record count is
        // narrowed to int.
        int loadedCount = fetchedData != null ? fetchedData.size() : 0;

        // 查看数量
        int totalCount = (int) (page != null ? page.getRecords() : 0L);
    }

    public String getCountDescription() {
        return "Count:";
    }

    protected AutoLoadPullToRefreshAdapter<T> initAdapter() {
        AutoLoadPullToRefreshAdapter<T> adapter = new AutoLoadPullToRefreshAdapter<T>(mListView) {
            @Override
            public View buildView(final List<T> dataSource, final int index,
                                  final View itemView, final ViewGroup parent) {
                return initListItemView(dataSource, index, itemView);
            }

            @Override
            public GridPage<T> getNextPage(final int page) {
                return getNextPageData(page);
            }

            @Override
            public void cancelLoading() {
                // Cancels every OkHttp request tagged with this activity, not only page fetches.
                OkHttpClientManager.cancelTag(BaseAutoList.this);
            }
        };

        // Subclasses that override initAdapter must add this callback themselves if they still
        // want onPreLoad and onPageLoaded.
        adapter.addPageLoadCallback(this);
        return adapter;
    }
}
