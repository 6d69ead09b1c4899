package com.aldelin.ecommunity.plugin.home.view.module.interaction.mail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.internet.remote.mail.RemoteMail;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mail list screen: pages of one mailbox (20 a page, newest first), pulled down to reload and
 * loaded further at the end; "刷新" reloads from the first page. Subclasses build the rows and
 * name the parsed type.
 */
public abstract class MailBaseList<T> extends BaseNewActivity implements View.OnClickListener {
    protected AutoLoadPullToRefreshListView<T> mList;
    protected AutoLoadPullToRefreshAdapter<T> mAdapter;
    protected Map<String, String> mActionParams = new HashMap<String, String>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_mail_base_list_activity);
        findViewById(R.id.home_btn_mail_refresh).setOnClickListener(this);
        mList = (AutoLoadPullToRefreshListView<T>) findViewById(R.id.home_lv_mail);
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new AutoLoadPullToRefreshAdapter<T>(mList) {
            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(MailBaseList.this);
            }

            @Override
            public View buildView(List<T> dataSource, int position, View convertView, ViewGroup parent) {
                return getListItemView(dataSource, position, convertView);
            }

            @Override
            public GridPage<T> getNextPage(int pageNo) {
                mActionParams.put("page", pageNo + "");
                mActionParams.put("sidx", "id");
                mActionParams.put("sord", "desc");
                mActionParams.put("rows", "20");
                return new RemoteMail<T>().getList(mActionParams, getBoxTag(), getListObjectType());
            }
        };
        mList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_btn_mail_refresh) {
            mAdapter.resetAdapterAndRefresh();
        }
    }

    /**
     * "inputbox" lists the inbox; any other tag the outbox.
     */
    protected String getBoxTag() {
        return "inputbox";
    }

    public abstract View getListItemView(List<T> dataSource, int position, View convertView);

    /**
     * The type one page is parsed into, e.g. GridPage&lt;PlatformMessage&gt;.
     */
    public abstract Type getListObjectType();
}
