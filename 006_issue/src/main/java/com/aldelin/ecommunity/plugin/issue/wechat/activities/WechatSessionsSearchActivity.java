/*
 * Runs a search screen for WeChat inbox messages: the keyboard search key or the search button
 * hides the keyboard and calls doSearch, which fills mSearchParams from the typed text and the
 * logged-in user's organization. The first search creates the paging adapter and attaches it to
 * the list, and later searches reset and refresh it. Each page request goes through getNextPage,
 * loadSessions and getSessionsRequestParams, which merges mSearchParams with fixed paging and sort
 * keys before RemoteWeChatSessions fetches the page. Rows are drawn by initAdapterView. buildView
 * stores the adapter's list in inboxs, so a tapped row can open the detail screen with that
 * message's ids.
 */
package com.aldelin.ecommunity.plugin.issue.wechat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WechatSessionsSearchActivity extends BaseNewActivity implements View.OnClickListener {
    protected RemoteWeChatSessions mWechatSessions;
    /**
     * The last data source passed to buildView; the item click handler indexes it by position, so
     * it stays null until at least one row has been built.
     */
    protected List<Inbox> inboxs;
    protected AutoLoadPullToRefreshAdapter<Inbox> mAdapter = null;
    /**
     * Filter fields from the latest search, rebuilt by doSearch and copied into every page
     * request, so pages loaded after a new search use the new text.
     */
    HashMap<String, String> mSearchParams = new HashMap<>();
    private AutoLoadPullToRefreshListView<Inbox> lv_wcs_result;
    private EditText edt_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_activity_sessions_search);
        getToolBar().setVisibility(View.GONE);
        initViews();
        mWechatSessions = new RemoteWeChatSessions();
        // The IME search action does the same as the search button, hiding the keyboard first and
        // then running the search.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    hideInputMethod(getApplicationContext(), edt_search);
                    doSearch();
                }
                // Returning false leaves the editor action unconsumed, so the default handling for
                // the key still runs.
                return false;
            }
        });
    }

    private void initViews() {
        Button btn_wcsession_cancel = (Button) findViewById(R.id.btn_wcsession_cancel);
        Button btn_search = (Button) findViewById(R.id.btn_search);
        edt_search = (EditText) findViewById(R.id.edt_search);
        lv_wcs_result = (AutoLoadPullToRefreshListView<Inbox>) findViewById(R.id.lv_wcs_result);
        // Inflated without a parent and set as the list's empty view, shown while the adapter has
        // no rows.
        View emView = LayoutInflater.from(this).inflate(R.layout.item_empty, null);
        lv_wcs_result.setEmptyView(emView);
        lv_wcs_result.setMode(PullToRefreshBase.Mode.BOTH);
        btn_search.setOnClickListener(this);
        btn_wcsession_cancel.setOnClickListener(this);

        lv_wcs_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WechatSessionsSearchActivity.this, WechatDetailActivity.class);
                // The tapped inbox supplies the ids and user names the detail screen reads;
                // inboxId is sent as a string by concatenating it with an empty string.
                Inbox inbox = inboxs.get(position);
                intent.putExtra("inboxId", inbox.getInboxId() + "");
                intent.putExtra("msgId", inbox.getMsgId());
                intent.putExtra("toUserName", inbox.getToUserName());
                intent.putExtra("fromUserName", inbox.getFromUserName());
                // The login user's organization goes through the plugin transmitter under the tag
                // organization, not as a plain extra.
                RepluginSerializableTransmitter.getInstance().
                        putSerializableWithTag(intent, DataCache.LoginUser.getUserBelongOrg(), "organization");
                startActivity(intent);
                // Closing the search screen means that going back from the detail screen skips
                // past it.
                finish();
            }
        });
    }

    private AutoLoadPullToRefreshAdapter<Inbox> initAdapter() {
        mAdapter = new AutoLoadPullToRefreshAdapter<Inbox>(lv_wcs_result) {
            /**
             * 取消请求数据
             */
            @Override
            public void cancelLoading() {
                // Cancels the OkHttp requests tagged with this activity.
                OkHttpClientManager.cancelTag(WechatSessionsSearchActivity.this);
            }

            /**
             * 构建视图
             */
            @Override
            public View buildView(List<Inbox> dataSource, int position, View convertView, ViewGroup parent) {
                // Keeps inboxs pointing at the adapter's current list each time a row is built, so
                // item clicks index the same data the rows show.
                inboxs = dataSource;
                return initAdapterView(dataSource, position, convertView, parent);
            }

            /**
             * 请求下一页数据
             */
            @Override
            public GridPage<Inbox> getNextPage(int page) {
                // The adapter's page number is passed straight into the request parameters as the
                // page value.
                return loadSessions(page);
            }


            @Override
            public void onExecuteCompletely(List<Inbox> dataSet) {
                super.onExecuteCompletely(dataSet);
            }
        };
        return mAdapter;
    }

    /**
     * 加载消息列表
     */
    private GridPage<Inbox> loadSessions(int page) {
        // The parameters are rebuilt for every page, so each request carries whatever
        // mSearchParams holds at that moment.
        return mWechatSessions.getWeChatMessageList(getSessionsRequestParams(page));
    }

    /**
     * 初始化View
     */
    protected View initAdapterView(List<Inbox> dataSource, int position, View convertView, ViewGroup parent) {
        SessionItemHolder vh;
        // Reuses the holder saved in a recycled view's tag; otherwise it inflates a new row, looks
        // up its labels and stores the holder in the tag.
        if (convertView != null && convertView.getTag() != null) {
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
        Inbox inbox = dataSource.get(position);
        //发送消息
        if (!TextUtils.isEmpty(inbox.getContent())) {
            vh.tv_sender_msg.setText(inbox.getContent());
        }
        //发送人名字
        if (!TextUtils.isEmpty(inbox.getCreateUser())) {
            vh.tv_sender_name.setText(inbox.getCreateUser());
        }

        vh.tv_sender_msg.setTag(position);
        vh.tv_sender_name.setTag(position);

        //发送时间
        if (!TextUtils.isEmpty(inbox.getCreateTime())) {
            // Shows a relative form of the create time and not the raw timestamp string.
            vh.tv_sender_time.setText(timeFormat(inbox.getCreateTime()));
        }
        vh.tv_sender_time.setTag(position);

        return convertView;
    }


    /**
     * 朋友消息列表格式化
     */
    private String timeFormat(String time) {
        // Expects text in the form yyyy-MM-dd HH:mm:ss; if parsing fails, the stack trace is
        // printed and null is returned.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String createTime = null;
        try {
            Date date = simpleDateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Calendar curCalendar = Calendar.getInstance();
            // This is elapsed milliseconds, not calendar days: 5 hours old gives 18,000,000, which
            // is under 86,400,000, so HH:mm is shown (characters 11 to 16); 30 hours old gives
            // 108,000,000, which is under 172,800,000, so the yesterday string is shown; anything
            // older shows the yyyy-MM-dd part. A time in the future gives a negative value and
            // falls into the first branch.
            long timeMulti = curCalendar.getTimeInMillis() - calendar.getTimeInMillis();
            if (timeMulti < 24 * 3600 * 1000) {
                createTime = time.substring(11, 16);
            } else if (timeMulti < 2 * 24 * 3600 * 1000) {
                createTime = getString(R.string.wechat_yesterday);
            } else {
                createTime = time.substring(0, 10);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createTime;
    }

    /**
     * 得到搜索朋友消息请求的参数
     */
    private HashMap<String, String> getSessionsRequestParams(int page) {
        // Starts from a copy of the search filters. The fixed keys are put afterwards, so they
        // override any filter with the same name.
        HashMap<String, String> sessionRequest = new HashMap();
        if (mSearchParams != null && mSearchParams.size() > 0) {
            sessionRequest.putAll(mSearchParams);
        }
        // Fixed keys for every page: the keyword-message flag, the page number, and a descending
        // sort on createTime.
        sessionRequest.put("inbox.isKeyWordMsg", "1");
        sessionRequest.put("page", page + "");
        sessionRequest.put("sord", "desc");
        sessionRequest.put("sidx", "createTime");
        return sessionRequest;
    }


    @Override
    public Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 搜索点击事件
     */
    @Override
    public void onClick(View v) {
        // Both buttons hide the keyboard first; search then reloads the list, while cancel closes
        // the screen.
        switch (v.getId()) {
            case R.id.btn_search:
                //隐藏软键盘
                hideInputMethod(getApplicationContext(), edt_search);
                doSearch();
                break;
            case R.id.btn_wcsession_cancel:
                //隐藏软键盘
                hideInputMethod(getApplicationContext(), edt_search);
                finish();
                break;
        }
    }

    /**
     * 搜索查询
     */
    public void doSearch() {

        // Clearing keeps the same map instance that getSessionsRequestParams reads; the null
        // branch only recreates it.
        if (mSearchParams != null) {
            mSearchParams.clear();
        } else {
            mSearchParams = new HashMap<String, String>();
        }

        // The same text filters both nickName and createUser, and an empty box still sends empty
        // values for both.
        String fansStr = edt_search.getText().toString();
        mSearchParams.put("inbox.nickName", fansStr);
        mSearchParams.put("inbox.createUser", fansStr);
        // Needs a logged-in user with an organization, because getId is called on it directly.
        mSearchParams.put("inbox.org.id", DataCache.LoginUser.getUserBelongOrg().getId().toString());
        // The first search creates and attaches the adapter; later searches call
        // resetAdapterAndRefresh, so pages are fetched again with the new mSearchParams.
        if (mAdapter == null) {
            mAdapter = initAdapter();
            lv_wcs_result.setAdapter(mAdapter);
        } else {
            mAdapter.resetAdapterAndRefresh();
        }
    }

}
