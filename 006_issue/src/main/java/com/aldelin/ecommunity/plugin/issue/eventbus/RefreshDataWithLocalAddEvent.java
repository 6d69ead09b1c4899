/*
 * Event wrapping one IssueListItem given to its constructor; the field is public and can be
 * reassigned after construction.
 */
package com.aldelin.ecommunity.plugin.issue.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;
import com.aldelin.ecommunity.plugin.issue.entity.IssueListItem;

public class RefreshDataWithLocalAddEvent implements IAldelinEvent {
    public IssueListItem issueListItem;

    public RefreshDataWithLocalAddEvent(IssueListItem issueListItem) {
        this.issueListItem = issueListItem;
    }
}
