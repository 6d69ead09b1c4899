/*
 * Drives an AutoLoadPullToRefreshListView one page at a time and can show a single-row loading
 * placeholder while a fetch runs. loadNextPage starts an AsyncTask. Its onPreExecute detaches the
 * empty view and may switch to the placeholder, and doInBackground calls the subclass's
 * getNextPage. onPostExecute then replaces or appends rows, updates the record total, notifies the
 * callback, restores the empty view when no rows remain and ends the pull gesture. The adapter and
 * the task share mCurrentPage, mFirstRun, mTotalRecords, mShowLoading and the executing flag. The
 * reset methods rewind paging and cancel any running task before loading again.
 */
package com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用自动加载适配器（下拉刷新）
 * 
 * @param <T>
 */
public abstract class AutoLoadPullToRefreshAdapter<T> extends BaseAdapter {

    /**
     * onPageLoaded fires for a page with rows; onErr fires instead when the page has no rows but
     * carries a non-empty message.
     */
    public interface PullListPageLoadCallback<T> {
        void onPreLoad();

        void onPageLoaded(GridPage<T> gp, List<T> data);

        void onErr(GridPage<T> gp);
    }

    private List<T> mDataSource = new ArrayList<T>();

    private AutoLoadPullToRefreshAdapter<T>.LoadNextPage mLoadPageTask;
    private AutoLoadPullToRefreshListView<T> mAutoLoadListView = null;
    /**
     * Holds the list's empty view while it is detached during a load so onPostExecute can put it
     * back.
     */
    private View emptyView = null;
    private long mTotalRecords = 0;
    public int mCurrentPage = 0;
    private boolean mFirstRun = true;
    /**
     * One-shot flag: when set, the first load shows the placeholder whatever the caller asked for.
     */
    private boolean mfirstShowLoading = true;
    /**
     * While true, the adapter reports exactly one row and getView returns the list's loading view
     * instead of data.
     */
    private boolean mShowLoading = false;
    private boolean executing = false;
    private PullListPageLoadCallback<T> mLCallback = null;

    public AutoLoadPullToRefreshAdapter(AutoLoadPullToRefreshListView<T> autoLoadListView) {
        this.mAutoLoadListView = autoLoadListView;
    }

    public AutoLoadPullToRefreshAdapter(AutoLoadPullToRefreshListView<T> autoLoadListView,
                                        PullListPageLoadCallback<T> callback) {
        this.mLCallback = callback;
        this.mAutoLoadListView = autoLoadListView;
    }

    public void addPageLoadCallback(PullListPageLoadCallback<T> l) {
        mLCallback = l;
    }

    public void setDataSource(List<T> dataSource) {
        mDataSource.clear();
        mDataSource.addAll(dataSource);
    }

    public void setDataTotalRecords(long count) {
        mTotalRecords = count;
    }

    @Override
    public int getCount() {
        return mShowLoading ? 1 : (mDataSource != null ? this.mDataSource.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        if (mShowLoading) {
            return null;
        }

        // Example: with 5 rows and one header, position 7 is clamped to 4, then shifted to 3 and
        // returns the fourth row. Null while loading or when no rows are held.
        int headerCount = 0;

        if (mAutoLoadListView != null && mAutoLoadListView.getListView() != null) {
            headerCount = mAutoLoadListView.getListView().getHeaderViewsCount();
        }

        position = position < 0 ? 0 : position;

        int dataSetCount = 0;
        if (this.getDataSet() != null) {
            dataSetCount = this.getDataSet().size();
        }

        // Clamps the position to the last data index before removing headers.
        position = (position < 0) ? 0 : ((position >= dataSetCount) ? dataSetCount - 1 : position);

        position = position - headerCount;

        position = (position < 0) ? 0 : position;

        return (mDataSource == null || mDataSource.size() == 0) ? null : mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearDataCache() {
        mDataSource.clear();
        notifyDataSetChanged();
    }

    public List<T> getDataSet() {
        return mDataSource;
    }

    /**
     * Does not notify the view; the new count takes effect on the next notifyDataSetChanged.
     */
    public void setShowLoading(boolean showLoading) {
        this.mShowLoading = showLoading;
    }

    public boolean ismShowLoading() {
        return this.mShowLoading;
    }

    public void resetAdapterAndRefresh() {
        resetAdapterAndRefresh(true);
    }

    /**
     * Rows are not cleared here; they stay visible until the first page of the new run arrives and
     * onPostExecute clears them.
     */
    public void resetAdapterAndRefresh(boolean showLoading) {
        mCurrentPage = 0;
        mFirstRun = true;
        mShowLoading = showLoading;
        if (executing) {
            mAutoLoadListView.removeLoadingView();
            cancelTask();
        }
        loadNextPage(mShowLoading);
    }

    public void resetAdapterAndRefresh(int startPageIndex) {
        resetAdapterAndRefresh(startPageIndex, true);
    }

    /**
     * The next fetch asks for startPageIndex + 1; passing 0 makes it page 1, which also triggers
     * the clear-and-replace in onPostExecute.
     */
    public void resetAdapterAndRefresh(int startPageIndex, boolean showLoading) {
        mCurrentPage = startPageIndex;
        mFirstRun = true;
        mShowLoading = showLoading;
        if (executing) {
            mAutoLoadListView.removeLoadingView();
            cancelTask();
        }

        loadNextPage(mShowLoading);
    }

    /**
     * Calls the subclass's cancelLoading hook before cancelling the task.
     */
    public boolean cancelTask() {
        cancelLoading();
        return mLoadPageTask.cancelTask(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paretn) {
        // Every row becomes the loading view while loading or when no data is held.
        if (mShowLoading || mDataSource == null || mDataSource.size() == 0) {
            return mAutoLoadListView.getLoadingView();
        }
        return buildView(mDataSource, position, convertView, paretn);
    }

    public abstract View buildView(List<T> dataList, int position, View convertView,
            ViewGroup paretn);

    /**
     * Called on a background thread with the 1-based page number.
     */
    public abstract GridPage<T> getNextPage(int curPage);

    /**
     * 当前页遍历完成后触发
     * 
     * @param dataSet
     */
    public void onExecuteCompletely(List<T> dataSet) {
    }

    /**
     * 每次加载完成的方法
     * 
     * @param result
     * @param dataSet
     */
    public void onExecuteCompletelyFinally(GridPage<T> result, List<T> dataSet) {
    }

    public void loadNextPage(boolean bShowLoading) {
        if (!executing) {
            // Example: with a total of 30 and 30 rows held, nothing is fetched and the else branch
            // runs.
            if (mFirstRun || getCount() < mTotalRecords) {
                mShowLoading = bShowLoading;
                mLoadPageTask = new LoadNextPage();
                mLoadPageTask.execute();
            } else {
                executing = false;
                // The refresh indicator is closed one second later even though nothing was
                // fetched, so a pull at the end of the data still finishes.
                mAutoLoadListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mAutoLoadListView.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    }

    /**
     * When set to false before the first load, the first fetch uses only the showLoading argument
     * instead of forcing the placeholder.
     */
    public void enableFirstShowLoading(boolean enable) {
        this.mfirstShowLoading = enable;
    }

    private class LoadNextPage extends AsyncTask<Void, Integer, GridPage<T>> {
        private boolean returnResult = true;

        public boolean isExecuting() {
            return executing;
        }

        /**
         * 取消任务，正在执行时丢弃后台返回的结果
         * 
         * @param mayInterruptIfRunning
         * @return
         *
         */
        public boolean cancelTask(boolean mayInterruptIfRunning) {
            // The result is marked for discarding only while executing, but AsyncTask.cancel is
            // called either way.
            if (executing) {
                returnResult = false;
                executing = false;
            }
            return cancel(mayInterruptIfRunning);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 在第一次加载的时候会显示正在加载
            if (mfirstShowLoading) {
                mShowLoading = true;
                mfirstShowLoading = false;
            }

            // Keeps the previously saved empty view when the list currently has none, so repeated
            // loads do not lose it.
            emptyView = (mAutoLoadListView.getListView().getEmptyView() == null) ? emptyView
                    : mAutoLoadListView.getListView().getEmptyView();
            mAutoLoadListView.setEmptyView(null);
            if (mShowLoading) {
                // Notifying makes getCount switch to the single placeholder row, and the list
                // scrolls to the top so that row is visible.
                notifyDataSetChanged();
                mAutoLoadListView.setSelection(0);
            }

            executing = true;
            if (mLCallback != null) {
                mLCallback.onPreLoad();
            }
        }

        @Override
        protected GridPage<T> doInBackground(Void... params) {
            mCurrentPage++;
            GridPage<T> results = getNextPage(mCurrentPage);
            // Checked after the fetch because cancelTask may have run meanwhile.
            if (!returnResult) {
                results = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(GridPage<T> result) {
            executing = false;
            mShowLoading = false;
            mAutoLoadListView.removeLoadingView();

            if (result != null) {
                // On later pages the total only grows: 40 followed by a page reporting 35 stays
                // 40.
                if (mFirstRun) {
                    mTotalRecords = result.getRecords();
                } else {
                    long tempTotalRecords = result.getRecords();
                    if (mTotalRecords < tempTotalRecords) {
                        mTotalRecords = tempTotalRecords;
                    }
                }
                // Page 1, or the first page after a reset, replaces the list instead of appending,
                // which is how a pull refresh swaps in fresh data.
                if (mCurrentPage == 1 || mFirstRun) {
                    mDataSource.clear();
                }
                mFirstRun = false;
                if (result.getRows() != null) {
                    mDataSource.addAll(result.getRows());
                }

                onExecuteCompletely(mDataSource);

                notifyDataSetChanged();
                // If the page has no rows and no message, the callback is not called at all.
                if (mLCallback != null) {
                    if (result.getRows() != null && result.getRows().size() != 0) {
                        mLCallback.onPageLoaded(result, mDataSource);
                    } else if (!StringUtils.isEmpty(result.getMessage())) {
                        mLCallback.onErr(result);
                    }
                }
                // Runs only when a result arrived, not after a cancelled task.
                onExecuteCompletelyFinally(result, mDataSource);
            }

            // The empty view comes back only when the load left no rows, so it does not cover
            // data.
            if (mDataSource == null || mDataSource.size() == 0) {
                mAutoLoadListView.setEmptyView(emptyView);
            }
            // Ends the pull gesture after every completion, including a cancelled one.
            mAutoLoadListView.onRefreshComplete();
        }
    }

    /**
     * 获取处理后的位置值，默认直接返回原位置
     * 
     * @param position
     * @return
     */
    public int getRealPosition(int position) {
        return position;
    }

    /**
     * 获取处理后的位置值，默认直接返回原位置
     * 
     * @return
     */
    public int getRealPosition(int position, int offset) {
        return position;
    }

    /**
     * Uses an offset of 1, which the base getRealPosition ignores.
     */
    public T getItemByIndex(int index) {
        return getItemByIndex(index, 1);
    }

    /**
     * 获取某个位置上的数据，越界时返回null
     * 
     * @param index
     * @param offset
     * @return
     */
    public T getItemByIndex(int index, int offset) {
        // Returns null for an empty list and for any index outside 0 to size - 1 after
        // getRealPosition maps it.
        if (this.getDataSet() == null || this.getDataSet().size() < 1) {
            return null;
        }

        final int len = this.getDataSet().size();
        index = this.getRealPosition(index, offset);
        if (index <= -1 || index >= len) {
            return null;
        }
        return this.getDataSet().get(index);
    }

    /**
     * Called by cancelTask before the page task is cancelled.
     */
    public abstract void cancelLoading();
}
