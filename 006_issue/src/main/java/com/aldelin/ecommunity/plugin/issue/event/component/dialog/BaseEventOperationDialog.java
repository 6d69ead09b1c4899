/*
 * Abstract base for dialogs that act on one issue. The constructor stores the Android context and
 * the issue item for subclasses, and each subclass implements showDialog to display itself.
 */
package com.aldelin.ecommunity.plugin.issue.event.component.dialog;

import android.content.Context;

import com.aldelin.ecommunity.plugin.issue.entity.IssueListItem;

public abstract class BaseEventOperationDialog {
    /**
     * context
     */
    protected Context mContext;

    /**
     * 事件信息
     */
	IssueListItem mIssueItem;
	
	BaseEventOperationDialog(Context context,IssueListItem mIssueItem) {
		super();
		this.mIssueItem = mIssueItem;
		mContext = context;
	}
	
	public abstract void showDialog();
}
