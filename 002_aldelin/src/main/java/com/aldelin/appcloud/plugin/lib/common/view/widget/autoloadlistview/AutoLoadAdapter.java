/*
 * Feeds an AutoLoadListView one page at a time. loadNextPage starts an AsyncTask that shows a
 * footer view, calls the subclass's getNextPage off the UI thread, then appends the returned rows
 * to the held list and refreshes the view. The adapter and the task share mCurrentPage, mFirstRun,
 * mTotalRecords and the executing flag, which together decide whether another page may be
 * requested. The first completed page sets the total record count, and later pages are fetched
 * only while fewer rows are held than that total.
 */
package com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.plugin.lib.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用自动加载适配器
 *
 * @param <T>
 */
public abstract class AutoLoadAdapter<T> extends BaseAdapter {

    /**
     * onPreLoad runs on the UI thread before each fetch; onPageLoaded runs only after a page that
     * brought at least one row, and it receives the whole accumulated list rather than just the
     * new rows.
     */
    public interface PageLoadCallback<T> {
        void onPreLoad();

        void onPageLoaded(GridPage<T> gp, List<T> data);
    }

    public AutoLoadAdapter(AutoLoadListView<T> autoLoadListView) {
        this.mAutoLoadListView = autoLoadListView;
        // The footer is taken from the list view so it can be removed later; onPreExecute replaces
        // it with a freshly inflated one whenever the list has no footers.
        mFootView = autoLoadListView.getFootView();
    }

    public AutoLoadAdapter(AutoLoadListView<T> autoLoadListView, PageLoadCallback callback) {
        this.mLCallback = callback;
        this.mAutoLoadListView = autoLoadListView;
        mFootView = autoLoadListView.getFootView();
    }

    public void addPageLoadCallback(PageLoadCallback l) {
        mLCallback = l;
    }

    /**
     * Copies the given elements into the held list without notifying the view, so callers must
     * call notifyDataSetChanged themselves.
     */
    public void setDataSource(List<T> dataSource) {
        mDataSource.clear();
        mDataSource.addAll(dataSource);
    }

    /**
     * Only lasts past the first load if set afterwards, because the first completed page
     * overwrites mTotalRecords with the page's record count.
     */
    public void setDataTotalRecords(long count) {
        mTotalRecords = count;
    }

    private List<T> mDataSource = new ArrayList<T>();

    private AutoLoadAdapter<T>.LoadNextPage mLoadPageTask;
    private AutoLoadListView<T> mAutoLoadListView = null;
    private View mFootView = null;
    private long mTotalRecords = 0;
    /**
     * Last page number requested. doInBackground increments it before fetching, so 0 means the
     * next fetch asks for page 1.
     */
    public int mCurrentPage = 0;
    private boolean mFirstRun = true;
    /**
     * Set in onPreExecute and cleared in onPostExecute or cancelTask; it keeps a second fetch from
     * starting while one is running.
     */
    private boolean executing = false;
    private PageLoadCallback mLCallback = null;

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a row; rows are reached through getDataSet or
        // buildView.
        return position;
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
     * The page and first-run flag are reset before loadNextPage so its gate passes even though the
     * list is now empty. A running task is cancelled first so that its late result is discarded
     * instead of appended.
     */
    public void resetAdapterAndRefresh() {
        mCurrentPage = 0;
        mFirstRun = true;
        clearDataCache();
        if (executing) {
            mAutoLoadListView.removeFooterView(mFootView);
            cancelTask();
        }
        loadNextPage();
    }

    /**
     * Works like the reset above, except the next fetch asks for startPageIndex + 1 because the
     * task increments first; for example, 2 fetches page 3.
     */
    public void resetAdapterAndRefresh(int startPageIndex) {
        mCurrentPage = startPageIndex;
        mFirstRun = true;
        clearDataCache();
        if (executing) {
            mAutoLoadListView.removeFooterView(mFootView);
            cancelTask();
        }
        loadNextPage();
    }

    /**
     * Marks the running task so its result is dropped, then asks AsyncTask to cancel it with
     * interruption.
     */
    public boolean cancelTask() {
        mLoadPageTask.cancelTask();
        return mLoadPageTask.cancel(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paretn) {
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
        return;
    }

    /**
     * 每次加载完成的方法
     *
     * @param result
     * @param dataSet
     */
    public void onExecuteCompletelyFinally(GridPage<T> result, List<T> dataSet) {
        return;
    }

    /**
     * Subclasses can override this to stop further loading whatever the record count says.
     */
    protected boolean hasMore() {
        return true;
    }

    public void loadNextPage() {
        // Example: with a total of 45 and 40 rows held, a new page loads; at 45 rows nothing
        // loads. mFirstRun lets the first call through before any total is known.
        if (!executing && hasMore() && (mFirstRun || getCount() < mTotalRecords)) {
            mLoadPageTask = new LoadNextPage();
            mLoadPageTask.execute();
        }
    }

    private class LoadNextPage extends AsyncTask<Void, Integer, GridPage<T>> {
        /**
         * Cleared by cancelTask so that a result arriving after cancellation is thrown away.
         */
        private boolean returnResult = true;

        public boolean isExecuting() {
            return executing;
        }

        public void cancelTask() {
            if (executing) {
                returnResult = false;
                executing = false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Inflates and adds a non-selectable footer only when the list has none, so repeated
            // loads never stack footers.
            if (mAutoLoadListView.getFooterViewsCount() == 0) {
                mFootView = LayoutInflater.from(mAutoLoadListView.getContext()).inflate(
                        R.layout.expandablelistview_footer, null);
                mAutoLoadListView.addFooterView(mFootView, null, false);
            }
            if (mLCallback != null) {
                mLCallback.onPreLoad();
            }
            // Scrolls past the last visible row so the footer's loading indicator comes into view.
            mAutoLoadListView.setSelection(mAutoLoadListView.getLastItemPosition()
                    + mAutoLoadListView.getFooterViewsCount());
            executing = true;
        }

        @Override
        protected GridPage<T> doInBackground(Void... params) {
            mCurrentPage++;
            GridPage<T> results = getNextPage(mCurrentPage);
            // Checked after the fetch because cancelTask may have run while getNextPage was
            // blocking.
            if (!returnResult) {
                results = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(GridPage<T> result) {
            executing = false;
            // After a cancel, the footer was already removed by the reset method.
            if (returnResult) {
                mAutoLoadListView.removeFooterView(mFootView);
            }
            if (result != null) {
                if (mFirstRun) {
                    mTotalRecords = result.getRecords();
                }
                mFirstRun = false;

                if (result.getRows() != null) {
                    mDataSource.addAll(result.getRows());
                }

                onExecuteCompletely(mDataSource);
                notifyDataSetChanged();

                if (mLCallback != null) {
                    if (result.getRows() != null && result.getRows().size() != 0) {
                        mLCallback.onPageLoaded(result, mDataSource);
                    }
                }
            }
            // Runs after every completion, including a null result from a cancelled task.
            onExecuteCompletelyFinally(result, mDataSource);
        }
    }

}
