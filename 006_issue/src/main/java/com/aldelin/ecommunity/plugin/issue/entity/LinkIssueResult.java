package com.aldelin.ecommunity.plugin.issue.entity;

/**
 * 联动上报事件的返回结果，data 中带有新事件的 id
 */
public class LinkIssueResult {

    private String errorCode;
    private String errorMessage;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String issueId;

        public String getIssueId() {
            return issueId;
        }

        /**
         * 新事件的 id，用于标注事件位置
         */
        @Override
        public String toString() {
            return issueId;
        }
    }
}
