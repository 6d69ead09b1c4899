package com.aldelin.ecommunity.plugin.home.bean;

/**
 * Answer of the upcoming-issue count request: {"data": count}. A body with an error message has
 * no data, so getData() is null then.
 */
public class IssueUndoBean {
    private Integer data;

    public Integer getData() {
        return data;
    }
}
