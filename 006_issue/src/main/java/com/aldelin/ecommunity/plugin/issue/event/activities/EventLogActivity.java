/*
 * Shows an issue's processing timeline in a list, taking the steps and attachments from the shared
 * EventDataHandler instance when the screen is created. It refreshes the list from
 * RefreshLogDataEvent on the main thread, and when closing it posts RefreshViewDataEvent on the
 * event bus.
 */
package com.aldelin.ecommunity.plugin.issue.event.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.ecommunity.plugin.component.BaseEventBusActivity;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.adapter.TimeAxisListAdapter;
import com.aldelin.ecommunity.plugin.issue.event.component.EventDataHandler;
import com.aldelin.ecommunity.plugin.issue.eventbus.RefreshLogDataEvent;
import com.aldelin.ecommunity.plugin.issue.eventbus.RefreshViewDataEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventLogActivity extends BaseEventBusActivity {

    private TimeAxisListAdapter mProcedureAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_activity_log_list);
        mProcedureAdapter  = new TimeAxisListAdapter(this, EventDataHandler.getInstance().getIssueProcedure(),EventDataHandler.getInstance().getIssueLogAttaches());
        ListView issueProcedure = (ListView) findViewById(R.id.sw_issue_procedure);
        issueProcedure.setAdapter(mProcedureAdapter);
    }

    @Override
    public void finish() {
        // Posted on each call to finish, before the activity actually closes.
        EventDispatchManager.instance().postEvent(new RefreshViewDataEvent());
        super.finish();
    }

    @Override
    public int getTitleResourceID() {
        return R.string.event_log;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshLogDataEvent data) {
        // A null event, or one arriving while the adapter is not yet built, is ignored.
        if (data == null || mProcedureAdapter == null) return;
        mProcedureAdapter.refreshData(data.content, data.photos);
    }

}
