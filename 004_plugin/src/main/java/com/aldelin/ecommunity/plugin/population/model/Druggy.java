package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import java.util.Date;

/**
 * 吸毒人员：吸毒状态、原因、毒品来源和种类、首吸与查获日期、管控情况；戒毒情况见
 * {@link MPeople#getDetoxicateCase()}。
 */
public class Druggy extends AttentionPopulation {
    private static final long serialVersionUID = 1L;

    /** 吸毒状态 */
    private PropertyDict detoxicateCondition;
    /** 吸毒原因 */
    private PropertyDict drugReason;
    /** 毒品来源 */
    private PropertyDict drugSource;
    /** 毒品种类 */
    private String drugType;
    /** 首吸时间 */
    private Date drugFristDate;
    /** 查获时间 */
    private Date ferretOutDate;
    /** 是否曾采取戒毒措施 */
    private boolean adanon;
    /** 管控现状 */
    private String controlActuality;

    public PropertyDict getDetoxicateCondition() {
        return detoxicateCondition;
    }

    public void setDetoxicateCondition(PropertyDict detoxicateCondition) {
        this.detoxicateCondition = detoxicateCondition;
    }

    public PropertyDict getDrugReason() {
        return drugReason;
    }

    public void setDrugReason(PropertyDict drugReason) {
        this.drugReason = drugReason;
    }

    public PropertyDict getDrugSource() {
        return drugSource;
    }

    public void setDrugSource(PropertyDict drugSource) {
        this.drugSource = drugSource;
    }

    public String getDrugType() {
        return drugType;
    }

    public void setDrugType(String drugType) {
        this.drugType = drugType;
    }

    public Date getDrugFristDate() {
        return drugFristDate;
    }

    public void setDrugFristDate(Date drugFristDate) {
        this.drugFristDate = drugFristDate;
    }

    public Date getFerretOutDate() {
        return ferretOutDate;
    }

    public void setFerretOutDate(Date ferretOutDate) {
        this.ferretOutDate = ferretOutDate;
    }

    public boolean isAdanon() {
        return adanon;
    }

    public void setAdanon(boolean adanon) {
        this.adanon = adanon;
    }

    public String getControlActuality() {
        return controlActuality;
    }

    public void setControlActuality(String controlActuality) {
        this.controlActuality = controlActuality;
    }
}
