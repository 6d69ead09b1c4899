package com.aldelin.ecommunity.plugin.home.results;

import java.util.List;

/**
 * Answer of the portal's carousel list: success flag and the newest articles, each with its
 * image address, title and summary.
 */
public class LeadImgsResult {
    private boolean success;
    private List<LeadImg> list;

    public boolean getSuccess() {
        return success;
    }

    public List<LeadImg> getList() {
        return list;
    }

    public static class LeadImg {
        private String typeImg;
        private String title;
        private String content;

        public String getTypeImg() {
            return typeImg;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
