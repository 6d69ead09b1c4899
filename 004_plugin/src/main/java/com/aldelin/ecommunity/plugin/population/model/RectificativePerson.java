package com.aldelin.ecommunity.plugin.population.model;

import java.util.Date;

/**
 * 社区矫正人员：罪名、刑期、矫正起止日期和近况；刑罚执行类别见 {@link MPeople#getExecuteType()}。
 */
public class RectificativePerson extends AttentionPopulation {
    private static final long serialVersionUID = 1L;

    /** 罪名 */
    private String accusation;
    /** 刑期 */
    private String penaltyTerm;
    /** 矫正开始日期 */
    private Date rectifyStartDate;
    /** 矫正结束日期 */
    private Date rectifyEndDate;
    /** 近况描述 */
    private String recentSituation;

    public String getAccusation() {
        return accusation;
    }

    public void setAccusation(String accusation) {
        this.accusation = accusation;
    }

    public String getPenaltyTerm() {
        return penaltyTerm;
    }

    public void setPenaltyTerm(String penaltyTerm) {
        this.penaltyTerm = penaltyTerm;
    }

    public Date getRectifyStartDate() {
        return rectifyStartDate;
    }

    public void setRectifyStartDate(Date rectifyStartDate) {
        this.rectifyStartDate = rectifyStartDate;
    }

    public Date getRectifyEndDate() {
        return rectifyEndDate;
    }

    public void setRectifyEndDate(Date rectifyEndDate) {
        this.rectifyEndDate = rectifyEndDate;
    }

    public String getRecentSituation() {
        return recentSituation;
    }

    public void setRecentSituation(String recentSituation) {
        this.recentSituation = recentSituation;
    }
}
