package com.aldelin.ecommunity.plugin.population.model;

/**
 * 涉稳人员：关注原因和工作状况。
 */
public class InvolvingStabilityPersonnel extends AttentionPopulation {
    private static final long serialVersionUID = 1L;

    /** 关注原因 */
    private String attentionReason;
    /** 工作状况 */
    private String workCondition;

    public String getAttentionReason() {
        return attentionReason;
    }

    public void setAttentionReason(String attentionReason) {
        this.attentionReason = attentionReason;
    }

    public String getWorkCondition() {
        return workCondition;
    }

    public void setWorkCondition(String workCondition) {
        this.workCondition = workCondition;
    }
}
