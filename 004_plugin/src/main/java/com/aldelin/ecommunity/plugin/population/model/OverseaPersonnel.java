package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import java.util.Date;

/**
 * 境外人员：国籍、职业、来华事由和入境、离境时间；姓名、英文名和证件见上层记录。
 */
public class OverseaPersonnel extends ActualPopulation {
    private static final long serialVersionUID = 1L;

    /** 国籍 */
    private String nationality;
    /** 职业 */
    private PropertyDict profession;
    /** 来华事由 */
    private String inflowReason;
    /** 入境时间 */
    private Date arrivalTime;
    /** 预计离境时间 */
    private Date leaveTime;

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public PropertyDict getProfession() {
        return profession;
    }

    public void setProfession(PropertyDict profession) {
        this.profession = profession;
    }

    public String getInflowReason() {
        return inflowReason;
    }

    public void setInflowReason(String inflowReason) {
        this.inflowReason = inflowReason;
    }

    public Date getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(Date arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public Date getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(Date leaveTime) {
        this.leaveTime = leaveTime;
    }
}
