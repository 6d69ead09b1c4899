package com.aldelin.ecommunity.plugin.issue.entity.population;

/**
 * 人员：在人口基本信息之上加手机号和固定电话
 */
public class MPeople extends BasicPopulation {

    private String mobileNumber;
    private String telephone;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getTelephone() {
        return telephone;
    }
}
