/*
 * Holds the Chinese category labels for issue urgency level, client type, status and kind.
 */
package com.aldelin.mobile.library.constants;

public class IssuePropertyTypes {
	public static final String IssueSkiprule = "事件重大紧急等级";
	public static final String CLIENT_TYPE = "终端类别";
	public static final String ISSUE_STATUS = "事件状态";
	public static final String ISSUE_KIND = "事件性质";
}
