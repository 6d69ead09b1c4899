/*
 * Shared integer constants for issue supervision levels, from none through normal, yellow card and
 * red card, plus a leader-comment state.
 */
package com.aldelin.ecommunity.plugin.issue.entity;

public interface IssueState {
    public static final int NO_SUPERVISE = -1;
    public static final int NORMAL_SUPERVISE = 1;
    public static final int YELLOW_CARD_SUPERVISE = 100;
    public static final int RED_CARD_SUPERVISE = 200;
    public static final int ISSUE_LEADER_WRITE_COMMENTS = 51;
}
