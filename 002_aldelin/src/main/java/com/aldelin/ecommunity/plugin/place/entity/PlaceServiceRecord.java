package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;

/**
 * 场所的一条巡查（服务）记录。issueId / issueStepId 为由该记录转成的事件及其当前步骤，0 表示没有。
 */
public class PlaceServiceRecord extends BaseDomain {

    private static final long serialVersionUID = 1L;

    private String occurDate;// 巡查时间
    private String occurPlace;// 巡查地点
    private String serviceMembers;// 巡查人员
    private String serviceContent;// 巡查情况
    private int issueId;
    private int issueStepId;

    public String getOccurDate() {
        return occurDate;
    }

    public String getOccurPlace() {
        return occurPlace;
    }

    public String getServiceMembers() {
        return serviceMembers;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public int getIssueId() {
        return issueId;
    }

    public int getIssueStepId() {
        return issueStepId;
    }
}
