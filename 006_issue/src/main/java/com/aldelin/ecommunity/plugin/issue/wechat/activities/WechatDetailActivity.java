package com.aldelin.ecommunity.plugin.issue.wechat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.RefreshDataEvent;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.adapter.WeChatDialogAdapter;
import com.aldelin.ecommunity.plugin.issue.dialog.WeChatReplyDialog;
import com.aldelin.ecommunity.plugin.issue.entity.Inbox;
import com.aldelin.ecommunity.plugin.issue.entity.InboxAttachment;
import com.aldelin.ecommunity.plugin.issue.entity.Issue;
import com.aldelin.ecommunity.plugin.issue.entity.trans.ChatItem;
import com.aldelin.ecommunity.plugin.issue.remote.wechat.RemoteWeChatSessions;
import com.aldelin.ecommunity.plugin.issue.wechat.entity.ChatAttachment;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 与一位粉丝的微信会话：显示会话消息（WeChatDialogAdapter），“回复”经 WeChatReplyDialog 回复粉丝，
 * “受理”把勾选的消息交给 WeChatDealActivity 转为事件。
 * 额外参数：inboxId、msgId、toUserName、fromUserName，organization（RepluginSerializableTransmitter）。
 */
public class WechatDetailActivity extends BaseNewActivity implements HttpExecutor.OnMessageAcceptListener {

    public static final String EXTRA_INBOX_ID = "inboxId";
    public static final String EXTRA_MSG_ID = "msgId";
    public static final String EXTRA_TO_USER = "toUserName";
    public static final String EXTRA_FROM_USER = "fromUserName";
    public static final String EXTRA_ORGANIZATION = "organization";

    private static final int TAG_LOAD = 1;
    private static final int TAG_REPLY = 2;
    private static final int REQUEST_ACCEPT = 3;
    /** 事件主题取首条消息的前若干字 */
    private static final int SUBJECT_LENGTH = 30;

    private final ArrayList<ChatItem> mChatItems = new ArrayList<ChatItem>();
    private WeChatDialogAdapter mAdapter;
    private ListView mListView;
    private RemoteWeChatSessions mRemote;
    private WeChatReplyDialog mReplyDialog;
    private String mInboxId;
    private String mFromUserName;
    private String mToUserName;
    private Organization mOrganization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_wechat_activity_detail);
        setTitle(R.string.iss_wechat_detail);
        Intent intent = getIntent();
        mInboxId = intent.getStringExtra(EXTRA_INBOX_ID);
        mFromUserName = intent.getStringExtra(EXTRA_FROM_USER);
        mToUserName = intent.getStringExtra(EXTRA_TO_USER);
        mOrganization = RepluginSerializableTransmitter.getInstance().getSerializableWithTag(intent,
                EXTRA_ORGANIZATION, Organization.class);
        if (mOrganization == null) {
            mOrganization = DataCache.LoginUser.getUserBelongOrg();
        }

        mListView = (ListView) findViewById(R.id.iss_lv_chat);
        mAdapter = new WeChatDialogAdapter(this, mChatItems);
        mListView.setAdapter(mAdapter);

        setOnMessageAcceptListener(this);
        mRemote = new RemoteWeChatSessions();
        mRemote.setRequestCallback(getHandlerCallback());

        mReplyDialog = new WeChatReplyDialog(this);
        mReplyDialog.setSendMessageListener(new WeChatReplyDialog.SendMessageListener() {
            @Override
            public void onSend(String message) {
                reply(message);
            }
        });
        findViewById(R.id.iss_btn_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplyDialog.show();
            }
        });
        findViewById(R.id.iss_btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
        loadChatItems();
    }

    private void loadChatItems() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("inbox.fromUserName", mFromUserName);
        params.put("inbox.toUserName", mToUserName);
        if (mOrganization != null && mOrganization.getId() != null) {
            params.put("inbox.org.id", mOrganization.getId().toString());
        }
        params.put("page", "1");
        params.put("rows", "100");
        params.put("sidx", "createTime");
        params.put("sord", "asc");
        mRemote.getChatItems(params, TAG_LOAD);
    }

    private void reply(String message) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("textSendMessage.touser", mFromUserName);
        params.put("textSendMessage.content", message);
        params.put("inbox.inboxId", mInboxId);
        mRemote.replyMessage(params, TAG_REPLY);
    }

    /**
     * 把勾选的（尚未受理的）消息转为事件
     */
    private void accept() {
        List<String> selected = mAdapter.getSelectItems();
        if (selected.isEmpty()) {
            PluginToastUtils.showShortToastSafe(R.string.iss_wechat_select_message);
            return;
        }
        if (mAdapter.containAcceptIssue()) {
            PluginToastUtils.showShortToastSafe(R.string.iss_wechat_already_accepted);
            return;
        }
        ArrayList<Inbox> inboxs = new ArrayList<Inbox>();
        List<InboxAttachment> attachments = new ArrayList<InboxAttachment>();
        ChatItem first = null;
        for (ChatItem item : mChatItems) {
            if (!selected.contains(item.getInboxId())) {
                continue;
            }
            if (first == null) {
                first = item;
            }
            Inbox inbox = new Inbox();
            inbox.setInboxId(item.getInboxId());
            inbox.setContent(item.getContent());
            inboxs.add(inbox);
            if (item.getInboxAttachments() != null) {
                for (ChatAttachment file : item.getInboxAttachments()) {
                    InboxAttachment attachment = new InboxAttachment();
                    attachment.setInboxAttachmentId(file.getInboxAttachmentId());
                    attachment.setFileName(file.getFileName());
                    attachment.setFullFileActualUrl(URLManager.getRealUrl(file.getFileActualUrl()));
                    attachments.add(attachment);
                }
            }
        }
        Issue issue = new Issue();
        String content = first.getContent() == null ? "" : first.getContent();
        issue.setSubject(content.length() > SUBJECT_LENGTH ? content.substring(0, SUBJECT_LENGTH) : content);
        issue.setCreateDate(first.getCreateTime());
        issue.setRelatePeopleCount(0);
        issue.setInboxAttachFiles(attachments);

        Intent intent = new Intent(this, WeChatDealActivity.class);
        RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, issue, "issue");
        RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, inboxs, "inboxs");
        intent.putExtra(EXTRA_FROM_USER, mFromUserName);
        startActivityForResult(intent, REQUEST_ACCEPT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCEPT && resultCode == RESULT_OK && data != null) {
            // 受理成功：把新事件 id 记到这些消息上（inboxIds 以逗号开头）
            String issueId = data.getStringExtra("mIssue");
            String inboxIds = data.getStringExtra("inboxIds");
            List<String> accepted = inboxIds == null ? new ArrayList<String>()
                    : Arrays.asList(inboxIds.split(","));
            for (ChatItem item : mChatItems) {
                if (accepted.contains(item.getInboxId())) {
                    item.setIssueId(issueId);
                }
            }
            mAdapter.clear();
            EventDispatchManager.instance().postEvent(new RefreshDataEvent());
        }
    }

    @Override
    public void onResponseAccept(String result, int tag) {
        String err = HttpErrorProcessor.process4ErrMsg(result);
        if (!TextUtils.isEmpty(err)) {
            PluginToastUtils.showShortToastSafe(err);
            return;
        }
        if (tag == TAG_LOAD) {
            GridPage<ChatItem> page = RemoteWeChatSessions.parseChatItems(result);
            mChatItems.clear();
            if (page != null && page.getRows() != null) {
                mChatItems.addAll(page.getRows());
            }
            mAdapter.notifyDataSetChanged();
            if (!mChatItems.isEmpty()) {
                mListView.setSelection(mChatItems.size() - 1);
            }
        } else if (tag == TAG_REPLY) {
            if ("true".equals(result)) {
                PluginToastUtils.showShortToastSafe(R.string.iss_wechat_reply_sent);
                loadChatItems();
            } else {
                PluginToastUtils.showShortToastSafe(getString(R.string.event_action_failed) + result);
            }
        }
    }

    @Override
    public void onErrorResponseAccept(String result, int tag) {
        String err = HttpErrorProcessor.process4ErrMsg(result);
        PluginToastUtils.showShortToastSafe(!TextUtils.isEmpty(err) ? err : result);
    }
}
