/*
 * Event carrying the new issue as text in a public field, null until set.
 */
package com.aldelin.mobile.library.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

/**
 * 新增问题
 */
public class AddNewIssue implements IAldelinEvent {

    public String issue;
}
