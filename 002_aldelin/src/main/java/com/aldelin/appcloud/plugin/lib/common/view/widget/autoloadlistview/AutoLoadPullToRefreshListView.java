/*
 * Wraps a pull-to-refresh ListView and sends its events to an AutoLoadPullToRefreshAdapter.
 * Pulling from the start resets the adapter, pulling from the end requests the next page, and
 * setting an adapter starts the first load unless that was turned off. The adapter is found by
 * unwrapping the HeaderViewListAdapter that ListView puts around adapters when headers exist. Item
 * clicks are wrapped so positions exclude header views, and clicks on the placeholder or an empty
 * list are ignored.
 */
package com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.logger.AldelinLog;
import com.aldelin.appcloud.plugin.lib.common.R;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshListView;

import java.util.Date;

public class AutoLoadPullToRefreshListView<T> extends PullToRefreshListView {

	private ListView mListView;
	private View mLoadingView = null;
	private boolean mLoadPageWhileSetAdapter = true;
	private boolean mEnable = true;

	public AutoLoadPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AutoLoadPullToRefreshListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
		init(context, null);
	}

	public AutoLoadPullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		init(context, null);
	}

	public AutoLoadPullToRefreshListView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context c, AttributeSet attrs) {
		// Inflated once per instance with no parent; getLoadingView hands out this same view,
		// which the adapter shows as its single placeholder row.
		mLoadingView = LayoutInflater.from(c).inflate(
				R.layout.expandablelistview_footer, null);

		mListView = getListView();
		setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Update the LastUpdatedLabel
				String label = "上次刷新："
						+ DateUtil.getSimpleDate(new Date());
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull from the start resets paging without the placeholder, and a pull from the
				// end fetches the next page without it, so the pull indicator alone shows
				// progress.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
					refresh();
				}

				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					callLoadNextPage(false);
				}
			}
		});

	}

	public View getLoadingView() {
		return mLoadingView;
	}

	public void removeLoadingView() {
		if (mListView != null && mLoadingView != null) {
			// Removing a view that was never added as a header is expected here, because
			// onPostExecute calls this after every load.
			mListView.removeHeaderView(mLoadingView);
		}
	}

	public int getLoadingViewsCount() {
		return 1;
	}

	public void addLoadingView() {
		if (mListView != null && mLoadingView != null) {
			// Removes the view first so it is never added as a header twice.
			removeLoadingView();
			mListView.addHeaderView(mLoadingView, null, false);
		}
	}

	/**
	 * Forwards to the inner list; calls made before init has set mListView have no effect.
	 */
	public void setSelection(int index) {
		if (mListView != null) {
			mListView.setSelection(index);
		}
	}

	public int getLastItemPosition() {
		if (mListView != null) {
			return mListView.getLastVisiblePosition();
		}
		return 0;
	}
	
	public int getFisrtItemPosition() {
		if (mListView != null) {
			return mListView.getFirstVisiblePosition();
		}
		return 0;
	}

	/**
	 * Example: with one header, a click at list position 3 reaches the listener as position 2.
	 */
	@Override
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
		final ListView mRefreshableView = getListView();
		if (mRefreshableView != null) {
			if (listener == null) {
				mRefreshableView.setOnItemClickListener(null);
			} else {
				mRefreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						AutoLoadPullToRefreshAdapter<T> adapter = getAutoLoadAdapter();
						if (adapter == null) {
							return;
						}
						// While loading or empty, the tapped row is the placeholder, so the click
						// is dropped.
						if (adapter.ismShowLoading() || adapter.getDataSet() == null || adapter.getDataSet().size()==0) {
							return;
						}
						listener.onItemClick(parent, view, position - mRefreshableView.getHeaderViewsCount(), id);
					}
				});
			}
		}
	}

	/**
	 * Set the long click listener; the position passed on excludes the
	 * header views.
	 * 
	 * @param listener
	 *            - OnItemLongClickListener.
	 */
	public void setOnItemLongClickListener(
			final AdapterView.OnItemLongClickListener listener) {
		// Unlike item clicks, long clicks are not filtered by the loading state; only the header
		// offset is applied.
		final ListView mRefreshableView = getListView();
		if (mRefreshableView != null) {
			if (listener == null) {
				mRefreshableView.setOnItemLongClickListener(null);
			} else {
				mRefreshableView
						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(
									AdapterView<?> parent, View view,
									int position, long id) {
								return listener.onItemLongClick(parent, view,
										position
												- mRefreshableView
														.getHeaderViewsCount(),
										id);
							}
						});
			}
		}
	}

	/**
	 * Must be called before setAdapter to take effect.
	 */
	public void notLoadPageWhileSetAdapter() {
		mLoadPageWhileSetAdapter = false;
	}

	/**
	 * Blocks callLoadNextPage, including the setAdapter load and pulls from the end; refresh from
	 * the start still works.
	 */
	public void setAutoLoadNextPageEnable(boolean enable) {
		this.mEnable = enable;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (mLoadPageWhileSetAdapter) {
			// The first page loads with the placeholder shown.
			callLoadNextPage(true);
		} else {
			removeLoadingView();
		}
	}

	private AutoLoadPullToRefreshAdapter<T> getAutoLoadAdapter() {

		// ListView wraps the adapter when header views exist, so the wrapper is peeled off before
		// the type check.
		ListAdapter mListAdapter = mListView.getAdapter();
		AutoLoadPullToRefreshAdapter<T> mAutoLoadAdapter = null;

		try {
			if (mListAdapter instanceof HeaderViewListAdapter) {
				HeaderViewListAdapter adapter = (HeaderViewListAdapter) mListAdapter;
				mListAdapter = adapter.getWrappedAdapter();
			}

			if (mListAdapter instanceof AutoLoadPullToRefreshAdapter)
				mAutoLoadAdapter = (AutoLoadPullToRefreshAdapter<T>) mListAdapter;
			else {
				mAutoLoadAdapter = null;
				AldelinLog
						.i("adapter type is not AutoLoadPullToRefreshAdapter");
			}
		} catch (Exception e) {
			Logger.Log(e);
			mAutoLoadAdapter = null;
		}
		return mAutoLoadAdapter;
	}

	public void refresh() {
		if (mListView != null) {

			AutoLoadPullToRefreshAdapter<T> mAutoLoadAdapter = getAutoLoadAdapter();
			if (mAutoLoadAdapter != null) {
				// Passing false keeps the current rows on screen instead of switching to the
				// placeholder.
				mAutoLoadAdapter.resetAdapterAndRefresh(false);
			} else {
				AldelinLog.i("adapter type is null");
			}
		}
	}

	public void callLoadNextPage(boolean showLoading) {

		// When disabled, no page is requested and nothing ends the pull gesture from here.
		if (!mEnable)
			return;

		if (mListView != null) {

			AutoLoadPullToRefreshAdapter<T> mAutoLoadAdapter = getAutoLoadAdapter();
			if (mAutoLoadAdapter != null) {
				mAutoLoadAdapter.loadNextPage(showLoading);
			} else {
				AldelinLog.i("adapter type is null");
			}
		}
	}

}
