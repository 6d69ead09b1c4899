package com.aldelin.ecommunity.plugin.issue.entity;

import java.io.Serializable;

/**
 * 联动上报的信息（爆料）：地点、内容、发布时间
 */
public class Information implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String address;
    private String contentText;
    private String publishDate;

    public String getAddress() {
        return address;
    }

    public String getContentText() {
        return contentText;
    }

    public String getPublishDate() {
        return publishDate;
    }
}
