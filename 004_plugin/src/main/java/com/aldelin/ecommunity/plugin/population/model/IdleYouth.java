package com.aldelin.ecommunity.plugin.population.model;

/**
 * 重点青少年：在校情况和工作状况；人员类型见 {@link MPeople#getStaffType()}。
 */
public class IdleYouth extends AttentionPopulation {
    private static final long serialVersionUID = 1L;

    /** 是否在校 */
    private boolean stayInSchool;
    /** 学校名称 */
    private String schoolName;
    /** 工作状况 */
    private String workCondition;

    public boolean isStayInSchool() {
        return stayInSchool;
    }

    public void setStayInSchool(boolean stayInSchool) {
        this.stayInSchool = stayInSchool;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getWorkCondition() {
        return workCondition;
    }

    public void setWorkCondition(String workCondition) {
        this.workCondition = workCondition;
    }
}
