/*
 * Shows the current event's processing history in a dialog whose list is bound to the deal logs
 * and per-log attachments held by SentimentDataHandler. The constructor builds the dialog first
 * and then attaches the adapter, so an event must have been parsed before construction.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.sentiment.adapter.TimeAxisSentimentsLogListAdapter;

/**
 * 
 * 事件中心 -- 流程
 * 
 */
public class SentimentLogDialog {

	private BaseDialogWindow mDetailDialog = null;
	private Activity mContext;

	public SentimentLogDialog(Activity context) {
		mContext = context;
		initDialog();
		// The adapter gets the handler's own collections rather than copies made here, so it
		// reflects whichever event was parsed most recently.
		TimeAxisSentimentsLogListAdapter mProcedureAdapter = new TimeAxisSentimentsLogListAdapter(
				mContext, SentimentDataHandler.getInstance().getIssueProcedure(),
				SentimentDataHandler.getInstance().getIssueLogAttachs());
		// The list is looked up on the dialog, so initDialog must have run before this line.
		ListView issueProcedure = (ListView) mDetailDialog
				.findViewById(R.id.sw_issue_procedure);
		issueProcedure.setAdapter(mProcedureAdapter);
	}

	private void initDialog() {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.event_activity_log_list, null);
		// The title reads the subject of the handler's current event, which must be set here.
		mDetailDialog = new BaseDialog.Builder(mContext)
				.setTitle(
						"流程："
								+ SentimentDataHandler.getInstance().getEvent().getSubject())
				.setDialogContentView(view)
				.setDialogHeight((int) (GlobalVariable.SCREEN_HEIGHT * 0.8)).create();
		mDetailDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 显示对话框
	 */
	public void showDialog() {
		mDetailDialog.show();
	}

}
