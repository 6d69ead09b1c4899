package com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.aldelin.appcloud.plugin.lib.common.R;

/**
 * 滚动到底部时自动加载下一页的 ListView：列表停在最后一项时调用 {@link AutoLoadAdapter#loadNextPage()}，
 * 加载中在列表底部显示“正在加载”的尾部（由 AutoLoadAdapter 加入和移去）。
 * 仍可用 setOnScrollListener 设置自己的滚动监听。
 */
public class AutoLoadListView<T> extends ListView {

    private View mFootView;
    private OnScrollListener mUserScrollListener;

    public AutoLoadListView(Context context) {
        super(context);
        init(context);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mFootView = LayoutInflater.from(context).inflate(R.layout.expandablelistview_footer, null);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                        && getLastVisiblePosition() >= getCount() - 1) {
                    AutoLoadAdapter<T> adapter = getAutoLoadAdapter();
                    if (adapter != null) {
                        adapter.loadNextPage();
                    }
                }
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mUserScrollListener = l;
    }

    /**
     * 加载中显示的尾部
     */
    public View getFootView() {
        return mFootView;
    }

    public int getLastItemPosition() {
        return getLastVisiblePosition();
    }

    @SuppressWarnings("unchecked")
    private AutoLoadAdapter<T> getAutoLoadAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof AutoLoadAdapter ? (AutoLoadAdapter<T>) adapter : null;
    }
}
