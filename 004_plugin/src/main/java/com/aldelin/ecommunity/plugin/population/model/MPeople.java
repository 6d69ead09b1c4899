package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.ecommunity.plugin.population.entity.BasicPopulation;
import java.util.List;

/**
 * 人口列表中的一条记录：各类人员列表共用的显示字段（英文名、证件、现住址、关注程度、
 * 各类型列表附加显示的字典项和最后服务时间）。
 */
public class MPeople extends BasicPopulation {
    private static final long serialVersionUID = 1L;

    /** 英文名（境外人员） */
    private String englishName;
    /** 证件号码 */
    private String certificateNo;
    /** 证件种类 */
    private PropertyDict certificateType;
    /** 现居住地址 */
    private String currentAddress;
    /** 关注程度 */
    private PropertyDict attentionExtent;
    /** 刑释解教类型 */
    private PropertyDict positiveInfoType;
    /** 刑罚执行类别 */
    private PropertyDict executeType;
    /** 危险程度 */
    private PropertyDict dangerLevel;
    /** 戒毒情况 */
    private PropertyDict detoxicateCase;
    /** 闲散青少年人员类型 */
    private List<PropertyDict> staffType;
    /** 危险从业类别 */
    private PropertyDict dangerousWorkingType;
    /** 流入原因 */
    private PropertyDict inflowingReason;
    /** 最后服务时间，如 2020-01-05 或 2020-01-05T08:00:00 */
    private String lastRecordTime;

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public PropertyDict getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(PropertyDict certificateType) {
        this.certificateType = certificateType;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public PropertyDict getAttentionExtent() {
        return attentionExtent;
    }

    public void setAttentionExtent(PropertyDict attentionExtent) {
        this.attentionExtent = attentionExtent;
    }

    public PropertyDict getPositiveInfoType() {
        return positiveInfoType;
    }

    public void setPositiveInfoType(PropertyDict positiveInfoType) {
        this.positiveInfoType = positiveInfoType;
    }

    public PropertyDict getExecuteType() {
        return executeType;
    }

    public void setExecuteType(PropertyDict executeType) {
        this.executeType = executeType;
    }

    public PropertyDict getDangerLevel() {
        return dangerLevel;
    }

    public void setDangerLevel(PropertyDict dangerLevel) {
        this.dangerLevel = dangerLevel;
    }

    public PropertyDict getDetoxicateCase() {
        return detoxicateCase;
    }

    public void setDetoxicateCase(PropertyDict detoxicateCase) {
        this.detoxicateCase = detoxicateCase;
    }

    public List<PropertyDict> getStaffType() {
        return staffType;
    }

    public void setStaffType(List<PropertyDict> staffType) {
        this.staffType = staffType;
    }

    public PropertyDict getDangerousWorkingType() {
        return dangerousWorkingType;
    }

    public void setDangerousWorkingType(PropertyDict dangerousWorkingType) {
        this.dangerousWorkingType = dangerousWorkingType;
    }

    public PropertyDict getInflowingReason() {
        return inflowingReason;
    }

    public void setInflowingReason(PropertyDict inflowingReason) {
        this.inflowingReason = inflowingReason;
    }

    public String getLastRecordTime() {
        return lastRecordTime;
    }

    public void setLastRecordTime(String lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }
}
