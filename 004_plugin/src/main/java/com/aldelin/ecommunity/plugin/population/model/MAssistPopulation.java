package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import java.util.Date;

/**
 * 需救助人员：救助原因、困难类型、困难证号和低保补助情况。
 */
public class MAssistPopulation extends AttentionPopulation {
    private static final long serialVersionUID = 1L;

    /** 救助原因 */
    private PropertyDict aidReason;
    /** 困难类型 */
    private PropertyDict difficultType;
    /** 困难证号 */
    private String difficultCardNo;
    /** 是否低保户 */
    private boolean lowHouseholds;
    /** 补助金额 */
    private String subsidiesAmount;
    /** 补助人数 */
    private String subsidiesPopulation;
    /** 补助地区 */
    private String subsidiesArea;
    /** 补助开始时间 */
    private Date subsidiesStartTime;
    /** 领取时间 */
    private Date subsidiesGetTime;

    public PropertyDict getAidReason() {
        return aidReason;
    }

    public void setAidReason(PropertyDict aidReason) {
        this.aidReason = aidReason;
    }

    public PropertyDict getDifficultType() {
        return difficultType;
    }

    public void setDifficultType(PropertyDict difficultType) {
        this.difficultType = difficultType;
    }

    public String getDifficultCardNo() {
        return difficultCardNo;
    }

    public void setDifficultCardNo(String difficultCardNo) {
        this.difficultCardNo = difficultCardNo;
    }

    public boolean isLowHouseholds() {
        return lowHouseholds;
    }

    public void setLowHouseholds(boolean lowHouseholds) {
        this.lowHouseholds = lowHouseholds;
    }

    public String getSubsidiesAmount() {
        return subsidiesAmount;
    }

    public void setSubsidiesAmount(String subsidiesAmount) {
        this.subsidiesAmount = subsidiesAmount;
    }

    public String getSubsidiesPopulation() {
        return subsidiesPopulation;
    }

    public void setSubsidiesPopulation(String subsidiesPopulation) {
        this.subsidiesPopulation = subsidiesPopulation;
    }

    public String getSubsidiesArea() {
        return subsidiesArea;
    }

    public void setSubsidiesArea(String subsidiesArea) {
        this.subsidiesArea = subsidiesArea;
    }

    public Date getSubsidiesStartTime() {
        return subsidiesStartTime;
    }

    public void setSubsidiesStartTime(Date subsidiesStartTime) {
        this.subsidiesStartTime = subsidiesStartTime;
    }

    public Date getSubsidiesGetTime() {
        return subsidiesGetTime;
    }

    public void setSubsidiesGetTime(Date subsidiesGetTime) {
        this.subsidiesGetTime = subsidiesGetTime;
    }
}
