/*
 * Paged list popup of users in one organization, fetched through RemoteWeChatSessions.getAllOwner
 * with a page number and the organization id. Tapping a row passes the user's name to the abstract
 * setName, passes the id to the optional listener, and then dismisses. The users field holds the
 * adapter's data list, captured while rows are built, and the click handler indexes into it. The
 * window is built in the constructor, so show can be called at any time afterwards.
 */
package com.aldelin.ecommunity.plugin.issue.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.remote.wechat.RemoteWeChatSessions;
import com.aldelin.mobile.library.entity.User;

import java.util.HashMap;
import java.util.List;

public abstract class OwnerPop {

    private SelectorPopupWindow popWindow;
    /**
     * Set from the adapter's data source during row building, and stays null until the first row
     * is drawn.
     */
    private List<User> users;
    private ItemSelectedListener listener;
    private String belongOrgId;
    private Context mContext;
    /**
     * Reused for every request; each fetch overwrites the page and organization entries.
     */
    private HashMap<String, String> mSearchParams = new HashMap<>();
    private AutoLoadPullToRefreshListView<User> mListView;
    private RemoteWeChatSessions remoteWeChat;

    protected OwnerPop(Context context, String belongOrgId) {
        this.belongOrgId = belongOrgId;
        this.mContext = context;
        this.remoteWeChat = new RemoteWeChatSessions();
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.event_popuwindow_spinnerwindow_for_autoload, null);
        TextView owner = (TextView) view.findViewById(R.id.title);
        owner.setText(R.string.event_choose_owner);
        mListView = (AutoLoadPullToRefreshListView) view.findViewById(R.id.listview);
        // Both pull-down and pull-up loading are enabled on the list.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        AutoLoadPullToRefreshAdapter<User> mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tapped position indexes the captured users list; setName runs before the
                // listener gets the id.
                setName(users.get(arg2).getName());
                if (listener != null) {
                    listener.setUserId(users.get(arg2).getId());
                }
                popWindow.dismiss();
            }
        });
        // The window comes from a shared selector utility rather than being constructed here.
        popWindow = PopWindowSelectorUtils.popHandleTypeSelector(mContext, view);
        ViewGroup.LayoutParams lp = mListView.getLayoutParams();
        // The list is fixed at 60% of screen height. For example, a 1920 px screen gives 1152 px.
        lp.height = (int) (GlobalVariable.SCREEN_HEIGHT * 0.6);
        mListView.setLayoutParams(lp);
    }

    public void show(View parent, int gravity, int x, int y) {
        popWindow.showAtLocation(parent, gravity, x, y);
    }

    private AutoLoadPullToRefreshAdapter<User> initAdapter() {
        return new AutoLoadPullToRefreshAdapter<User>(mListView) {

            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(OwnerPop.this);
            }

            @Override
            public View buildView(List<User> dataSource, int position, View convertView,
                                  ViewGroup parent) {
                return initAdapterView(dataSource, position, convertView, parent);
            }

            @Override
            public GridPage<User> getNextPage(int page) {
                // Unlike MutiOrgPop, the requested page number is forwarded to the server query.
                return getWeChatList(page);
            }
        };
    }

    private View initAdapterView(List<User> dataSource, int position, View convertView,
                                 ViewGroup parent) {
        // Keeps a reference to the adapter's list so the click handler sees the rows currently
        // loaded.
        users = dataSource;
        User uesr = dataSource.get(position);
        ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.event_list_item_spinner_type, parent, false);
            // The arrow is hidden once at inflation; recycled rows keep it hidden.
            convertView.findViewById(R.id.image_go).setVisibility(View.GONE);

            viewHolder.tv_owner_name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        }
        viewHolder.tv_owner_name.setText(uesr.getName());
        return convertView;
    }

    private GridPage<User> getWeChatList(int page) {
        // The page is sent as a decimal string, so page 2 becomes "2".
        mSearchParams.put("page", page + "");
        mSearchParams.put("user.organization.id", belongOrgId);
        return remoteWeChat.getAllOwner(mSearchParams);
    }

    public void setOnItemSelected(ItemSelectedListener listener) {
        this.listener = listener;
    }

    public final class ViewHolder {
        TextView tv_owner_name;
    }

    /**
     * Called with the chosen user's name before the popup closes.
     */
    public abstract void setName(String name);

    /**
     * Receives the chosen user's id as a Long, after setName has been called.
     */
    public interface ItemSelectedListener {
        void setUserId(Long id);
    }

}
