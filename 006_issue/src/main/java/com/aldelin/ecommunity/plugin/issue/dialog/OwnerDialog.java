/*
 * Shows a dialog listing the owners of one organization in an auto-loading, pull-to-refresh list,
 * and reports which one is chosen. For each page the adapter calls getWeChatList, which queries
 * RemoteWeChatSessions with the page number and belongOrgId. On page 1 it also resizes the list
 * through a main-looper handler. Rows are built by initAdapterView, which stores the adapter's
 * data list in users so a click can look up the tapped user. A click passes the name to the
 * abstract setName and the id to any ItemSelectedListener, then closes the dialog.
 */
package com.aldelin.ecommunity.plugin.issue.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.remote.wechat.RemoteWeChatSessions;
import com.aldelin.mobile.library.entity.User;

import java.util.HashMap;
import java.util.List;

public abstract class OwnerDialog {
	private BaseDialogWindow mDialog;
	private Context mContext;

	private List<User> users;
	private AutoLoadPullToRefreshListView<User> mListView;
	/**
	 * One query map is shared by every page request. Page and organization id are overwritten on
	 * each call, and any filters a subclass adds go out with all requests.
	 */
	protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
	private LinearLayout.LayoutParams params;
	private RemoteWeChatSessions remoteWeChat;

	/**
	 * Message 0 applies the height chosen in getWeChatList to the list. Going through the main
	 * looper keeps this layout change on the UI thread, whichever thread loads the page.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mListView.setLayoutParams(params);
				break;
			}
		}
	};
	private String belongOrgId;
	private ItemSelectedListener listener;

	protected OwnerDialog(Context mContext,String belongOrgId) {
		this.belongOrgId = belongOrgId;
		this.mContext = mContext;
		remoteWeChat = new RemoteWeChatSessions();
		init();
	}

	private void init() {
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.event_dialog_population_list, null);
		mListView = (AutoLoadPullToRefreshListView<User>) mView
				.findViewById(R.id.sgb_base_list);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// This is the list's own LayoutParams object, so getWeChatList changes it in place and the
		// handler sets it back on the list to trigger a relayout.
		params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
		final AutoLoadPullToRefreshAdapter<User> mAdapter = initAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is used as an index into users, the list most recently passed to buildView.
				setName(users.get(arg2).getName());
				if (listener != null) {
					listener.setUserId(users.get(arg2).getId());
				}
				mDialog.dismiss();
			}

		});
		BaseDialog.Builder mBuilder = new BaseDialog.Builder(mContext)
				.setTitle("选择归属人").setDialogContentView(mView).addCloseIcon()
				.setCancelable(false).addNegativeButton("取消", null);
		mDialog = mBuilder.create();
	}

	public void show() {
		mDialog.show();
	}

	private AutoLoadPullToRefreshAdapter<User> initAdapter() {
		return new AutoLoadPullToRefreshAdapter<User>(mListView) {

			@Override
			public void cancelLoading() {
				// Cancels pending OkHttp requests tagged with this dialog instance.
				OkHttpClientManager.cancelTag(OwnerDialog.this);
			}

			@Override
			public View buildView(List<User> dataSource, int position,
					View convertView, ViewGroup parent) {
				return initAdapterView(dataSource, position, convertView,
						parent);
			}

			@Override
			public GridPage<User> getNextPage(int page) {
				return getWeChatList(page);
			}
		};
	}

	private View initAdapterView(List<User> dataSource, int position,
			View convertView, ViewGroup parent) {
		// Keeps the adapter's current data source for the item click handler.
		users = dataSource;
		User user = dataSource.get(position);
		final ViewHolder viewHolder;
		// Reuses a view only if it carries a ViewHolder tag; otherwise a fresh row is inflated and
		// tagged.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wechat_list_item_owner, parent, false);
			viewHolder.tv_owner_name = (TextView) convertView
					.findViewById(R.id.owner_name);
			convertView.setTag(viewHolder);
		}
		viewHolder.tv_owner_name.setText(user.getName());
		return convertView;
	}

	private GridPage<User> getWeChatList(int page) {
		mSearchParams.put("page", page + "");
		mSearchParams.put("user.organization.id", belongOrgId);
		GridPage<User> grid = remoteWeChat.getAllOwner(mSearchParams);
		// The height is decided only when page 1 arrives: more than 12 records gives a fixed
		// 400-pixel list, otherwise the list wraps its content. For example, 20 records gives 400
		// and 8 records gives wrap content.
		if (page == 1) {
			if (grid.getRecords() > 12) {
				params.height = 400;
			} else {
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
			Message msg = handler.obtainMessage(0);
			handler.sendMessage(msg);
		}
		return grid;
	}

	/**
	 * Receives the tapped user's name before the dialog closes.
	 */
	public abstract void setName(String string);

	public final class ViewHolder {
		TextView tv_owner_name;
	}

	public void setOnItemSelected(ItemSelectedListener listener) {
		this.listener = listener;
	}

	public interface ItemSelectedListener {
		/**
		 * Receives the tapped user's id, and is called only if a listener was registered.
		 */
		void setUserId(Long id);
	}
}
