/*
 * Carries the state of one emergency issue as a plain mutable bean: stage date strings, three
 * timeout values, a remaining time, two separate state codes, on-site handling flags with a
 * reason, the handling flow type, the linked issue and the organization now handling it. Every
 * getter returns its field and every setter assigns it, with no checks, conversion or derived
 * values, so keeping related fields consistent is up to callers.
 */
package com.aldelin.ecommunity.plugin.issue.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;
import com.aldelin.ecommunity.plugin.issue.sentiment.entity.IssueNew;
import com.aldelin.mobile.library.model.Organization;

public class EmergencyIssue extends BaseDomain {
    private static final long serialVersionUID = 1L;

    /**
     * 受理日期
     */
    private String appectDate;
    /**
     * 处置日期
     */
    private String doingDate;
    /**
     * 结束日期
     */
    private String completeDate;
    /**
     * Stored as given, like the other date strings; nothing here parses it or orders it against
     * the accept, doing and complete dates.
     */
    private String dealDate;
    /**
     * 受理超时时间
     */
    private int acceptTimeOut;
    /**
     * 处置超时时间
     */
    private int doingTimeOut;
    /**
     * 结束超时时间
     */
    private int completeTimeOut;
    /**
     * 剩余时间
     */
    private long residueTime;
    /**
     * 事件状态码
     */
    private int issueStateCode;
    /**
     * 是否在地处置
     */
    private boolean localeDeal;
    /**
     * 不在地处置的理由
     */
    private String nonLocaleReason;
    /**
     * 是否在地处置结束
     */
    private boolean localeDealEnd;
    /**
     * 事件处置流程类型
     */
    private int dealType;
    /**
     * 事件状态
     */
    private int issueStatus;
    /**
     * 事件
     */
    private IssueNew issue;
    /**
     * 超时类型
     */
    private int timeOutType;
    /**
     * 当前处理组织
     */
    private Organization currentOrg;

    /**
     * A never-set flag reads false, never null, because the field is a primitive boolean.
     */
    public boolean getLocaleDealEnd() {
        return localeDealEnd;
    }

    public void setLocaleDealEnd(boolean localeDealEnd) {
        this.localeDealEnd = localeDealEnd;
    }

    public String getAppectDate() {
        return appectDate;
    }

    public void setAppectDate(String appectDate) {
        this.appectDate = appectDate;
    }

    public String getDoingDate() {
        return doingDate;
    }

    public void setDoingDate(String doingDate) {
        this.doingDate = doingDate;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public int getAcceptTimeOut() {
        return acceptTimeOut;
    }

    /**
     * No range check, so zero or a negative value is stored as given.
     */
    public void setAcceptTimeOut(int acceptTimeOut) {
        this.acceptTimeOut = acceptTimeOut;
    }

    public int getDoingTimeOut() {
        return doingTimeOut;
    }

    public void setDoingTimeOut(int doingTimeOut) {
        this.doingTimeOut = doingTimeOut;
    }

    public int getCompleteTimeOut() {
        return completeTimeOut;
    }

    public void setCompleteTimeOut(int completeTimeOut) {
        this.completeTimeOut = completeTimeOut;
    }

    public long getResidueTime() {
        return residueTime;
    }

    /**
     * Kept as a long while the three timeouts are ints; nothing here computes it from them or from
     * the dates.
     */
    public void setResidueTime(long residueTime) {
        this.residueTime = residueTime;
    }

    public int getIssueStateCode() {
        return issueStateCode;
    }

    /**
     * Independent of issueStatus: setting either code never changes the other.
     */
    public void setIssueStateCode(int issueStateCode) {
        this.issueStateCode = issueStateCode;
    }

    public boolean getLocaleDeal() {
        return localeDeal;
    }

    public void setLocaleDeal(boolean localeDeal) {
        this.localeDeal = localeDeal;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public String getNonLocaleReason() {
        return nonLocaleReason;
    }

    /**
     * Not cleared when localeDeal is set to true; the reason and the flag are stored separately.
     */
    public void setNonLocaleReason(String nonLocaleReason) {
        this.nonLocaleReason = nonLocaleReason;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public IssueNew getIssue() {
        return issue;
    }

    /**
     * Stores the given IssueNew reference itself, so later changes to that object show through
     * getIssue.
     */
    public void setIssue(IssueNew issue) {
        this.issue = issue;
    }

    public int getTimeOutType() {
        return this.timeOutType;
    }

    public void setTimeOutType(int timeOutType) {
        this.timeOutType = timeOutType;
    }

    public Organization getCurrentOrg() {
        return currentOrg;
    }

    /**
     * Same for the Organization: the reference is kept, not copied.
     */
    public void setCurrentOrg(Organization currentOrg) {
        this.currentOrg = currentOrg;
    }

    public String getDealDate() {
        return dealDate;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }
}
