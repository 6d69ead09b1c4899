package com.aldelin.patrol.entity;

import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;

/**
 * 一次网格巡查的记录（开始巡查到结束巡查），由服务端 JSON 经 Gson 解析而来，字段名即 JSON 的键名。
 * Passed to the detail screen as a serializable extra.
 */
public class PatrolRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 标题 */
    private String title;
    /** 巡查人 */
    private GridUser user;
    /** 巡查所在网格 */
    private Organization org;
    /** 开始时间, "yyyy-MM-dd HH:mm:ss" */
    private String startTime;
    /** 结束时间, "yyyy-MM-dd HH:mm:ss" */
    private String endTime;
    /** 巡查时长, 已按显示格式给出 */
    private String inspectTimeStr;
    /** 巡查里程, 单位米 */
    private String distance;
    /** 巡查期间写的日志条数 */
    private int hasInspectLogNum;
    /** 巡查期间新增的事件条数 */
    private int hasIssueNum;

    public String getTitle() {
        return title;
    }

    public GridUser getUser() {
        return user;
    }

    public Organization getOrg() {
        return org;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getInspectTimeStr() {
        return inspectTimeStr;
    }

    public String getDistance() {
        return distance;
    }

    public int getHasInspectLogNum() {
        return hasInspectLogNum;
    }

    public int getHasIssueNum() {
        return hasIssueNum;
    }
}
