package com.aldelin.ecommunity.plugin.population.model;

import java.io.Serializable;

/**
 * 户籍家庭（户号）的户主信息，由户号查询得到。
 */
public class CensusRegisterFamily implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 户籍家庭 id */
    private Long id;
    /** 户号 */
    private String accountNumber;
    /** 户主姓名 */
    private String householdName;
    /** 户主身份证号 */
    private String idCardNo;
    /** 户主手机号码 */
    private String mobileNumber;
    /** 户主固定电话 */
    private String telePhone;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getHouseholdName() {
        return householdName;
    }

    public void setHouseholdName(String householdName) {
        this.householdName = householdName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }
}
