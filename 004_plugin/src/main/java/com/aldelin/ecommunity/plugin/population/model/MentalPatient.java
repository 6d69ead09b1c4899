package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import java.util.Date;

/**
 * 精神病人：病名、类型、治疗状态和康复情况；危险程度见 {@link MPeople#getDangerLevel()}。
 */
public class MentalPatient extends AttentionPopulation {
    private static final long serialVersionUID = 1L;

    /** 精神病名称 */
    private String psychosisName;
    /** 精神病类型 */
    private PropertyDict psychosisType;
    /** 发病时间 */
    private Date diseaseTime;
    /** 是否治疗 */
    private boolean treat;
    /** 治疗状态 */
    private PropertyDict treatmentState;
    /** 治疗机构 */
    private String cureDepartment;
    /** 康复时间 */
    private Date recoveryTime;

    public String getPsychosisName() {
        return psychosisName;
    }

    public void setPsychosisName(String psychosisName) {
        this.psychosisName = psychosisName;
    }

    public PropertyDict getPsychosisType() {
        return psychosisType;
    }

    public void setPsychosisType(PropertyDict psychosisType) {
        this.psychosisType = psychosisType;
    }

    public Date getDiseaseTime() {
        return diseaseTime;
    }

    public void setDiseaseTime(Date diseaseTime) {
        this.diseaseTime = diseaseTime;
    }

    public boolean isTreat() {
        return treat;
    }

    public void setTreat(boolean treat) {
        this.treat = treat;
    }

    public PropertyDict getTreatmentState() {
        return treatmentState;
    }

    public void setTreatmentState(PropertyDict treatmentState) {
        this.treatmentState = treatmentState;
    }

    public String getCureDepartment() {
        return cureDepartment;
    }

    public void setCureDepartment(String cureDepartment) {
        this.cureDepartment = cureDepartment;
    }

    public Date getRecoveryTime() {
        return recoveryTime;
    }

    public void setRecoveryTime(Date recoveryTime) {
        this.recoveryTime = recoveryTime;
    }
}
