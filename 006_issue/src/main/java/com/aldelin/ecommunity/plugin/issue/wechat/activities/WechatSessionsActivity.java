package com.aldelin.ecommunity.plugin.issue.wechat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.Inbox;
import com.aldelin.ecommunity.plugin.issue.remote.wechat.RemoteWeChatSessions;
import com.aldelin.ecommunity.plugin.issue.wechat.holder.SessionItemHolder;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.util.DataCache;

import java.util.HashMap;
import java.util.List;

/**
 * 微信群众消息：本部门收到的粉丝会话列表（分页），点开进入会话（WechatDetailActivity），
 * 菜单“搜索”进入 WechatSessionsSearchActivity。
 */
public class WechatSessionsActivity extends BaseNewActivity {

    private RemoteWeChatSessions mWechatSessions;
    private AutoLoadPullToRefreshListView<Inbox> mListView;
    private AutoLoadPullToRefreshAdapter<Inbox> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_wechat_activity_sessions);
        setTitle(R.string.iss_wechat_sessions);
        mWechatSessions = new RemoteWeChatSessions();
        mListView = (AutoLoadPullToRefreshListView<Inbox>) findViewById(R.id.iss_lv_sessions);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.iss_item_empty, null));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<Inbox> inboxs = mAdapter.getDataSet();
                if (inboxs != null && position >= 0 && position < inboxs.size()) {
                    openSession(inboxs.get(position));
                }
            }
        });
        mAdapter = new AutoLoadPullToRefreshAdapter<Inbox>(mListView) {
            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(mWechatSessions);
            }

            @Override
            public View buildView(List<Inbox> dataSource, int position, View convertView, ViewGroup parent) {
                return bindSession(dataSource.get(position), convertView, parent);
            }

            @Override
            public GridPage<Inbox> getNextPage(int page) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("inbox.org.id", DataCache.LoginUser.getUserBelongOrg().getId().toString());
                params.put("page", page + "");
                params.put("sord", "desc");
                params.put("sidx", "createTime");
                return mWechatSessions.getWeChatMessageList(params);
            }
        };
        mListView.setAdapter(mAdapter);
    }

    private View bindSession(Inbox inbox, View convertView, ViewGroup parent) {
        SessionItemHolder vh;
        if (convertView != null && convertView.getTag() instanceof SessionItemHolder) {
            vh = (SessionItemHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this).inflate(R.layout.wechat_list_item_sessions, parent, false);
            vh = new SessionItemHolder();
            vh.tv_sender_msg = (TextView) convertView.findViewById(R.id.tv_sender_msg);
            vh.tv_sender_name = (TextView) convertView.findViewById(R.id.tv_sender_name);
            vh.tv_sender_time = (TextView) convertView.findViewById(R.id.tv_sender_time);
            vh.tv_unreadercount = (TextView) convertView.findViewById(R.id.tv_unreadercount);
            convertView.setTag(vh);
        }
        vh.tv_sender_msg.setText(inbox.getContent());
        vh.tv_sender_name.setText(inbox.getCreateUser());
        vh.tv_sender_time.setText(inbox.getCreateTime());
        vh.tv_unreadercount.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 打开一个会话，参数同搜索页
     */
    private void openSession(Inbox inbox) {
        Intent intent = new Intent(this, WechatDetailActivity.class);
        intent.putExtra(WechatDetailActivity.EXTRA_INBOX_ID, inbox.getInboxId());
        intent.putExtra(WechatDetailActivity.EXTRA_MSG_ID, inbox.getMsgId());
        intent.putExtra(WechatDetailActivity.EXTRA_TO_USER, inbox.getToUserName());
        intent.putExtra(WechatDetailActivity.EXTRA_FROM_USER, inbox.getFromUserName());
        RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent,
                DataCache.LoginUser.getUserBelongOrg(), WechatDetailActivity.EXTRA_ORGANIZATION);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.iss_menu_wechat_sessions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.iss_menu_search) {
            startActivity(new Intent(this, WechatSessionsSearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
