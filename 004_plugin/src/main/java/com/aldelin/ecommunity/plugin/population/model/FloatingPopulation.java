package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import java.util.Date;

/**
 * 流动人员：流入原因、日期、来源地、暂住处所、登记证和居住时限。
 */
public class FloatingPopulation extends ActualPopulation {
    private static final long serialVersionUID = 1L;

    /** 流入日期 */
    private Date inflowingDate;
    /** 流入来源：省 */
    private String inflowingProvince;
    /** 流入来源：市 */
    private String inflowingCity;
    /** 流入来源：县（区） */
    private String inflowingDistrict;
    /** 暂住处所 */
    private PropertyDict stayLocationType;
    /** 预计到期日期 */
    private Date expectedDatedue;
    /** 登记日期 */
    private Date registerDate;
    /** 登记证情况 */
    private PropertyDict registrationType;
    /** 登记证号码 */
    private String certificateNumber;
    /** 经济来源 */
    private PropertyDict economySource;
    /** 预居住时限 */
    private PropertyDict preparedStayTimeLimit;
    /** 已居住时限 */
    private PropertyDict stayTimeLimit;
    /** 是否有婚育证明 */
    private boolean hasMarriedProve;

    public Date getInflowingDate() {
        return inflowingDate;
    }

    public void setInflowingDate(Date inflowingDate) {
        this.inflowingDate = inflowingDate;
    }

    public String getInflowingProvince() {
        return inflowingProvince;
    }

    public void setInflowingProvince(String inflowingProvince) {
        this.inflowingProvince = inflowingProvince;
    }

    public String getInflowingCity() {
        return inflowingCity;
    }

    public void setInflowingCity(String inflowingCity) {
        this.inflowingCity = inflowingCity;
    }

    public String getInflowingDistrict() {
        return inflowingDistrict;
    }

    public void setInflowingDistrict(String inflowingDistrict) {
        this.inflowingDistrict = inflowingDistrict;
    }

    public PropertyDict getStayLocationType() {
        return stayLocationType;
    }

    public void setStayLocationType(PropertyDict stayLocationType) {
        this.stayLocationType = stayLocationType;
    }

    public Date getExpectedDatedue() {
        return expectedDatedue;
    }

    public void setExpectedDatedue(Date expectedDatedue) {
        this.expectedDatedue = expectedDatedue;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public PropertyDict getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(PropertyDict registrationType) {
        this.registrationType = registrationType;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public PropertyDict getEconomySource() {
        return economySource;
    }

    public void setEconomySource(PropertyDict economySource) {
        this.economySource = economySource;
    }

    public PropertyDict getPreparedStayTimeLimit() {
        return preparedStayTimeLimit;
    }

    public void setPreparedStayTimeLimit(PropertyDict preparedStayTimeLimit) {
        this.preparedStayTimeLimit = preparedStayTimeLimit;
    }

    public PropertyDict getStayTimeLimit() {
        return stayTimeLimit;
    }

    public void setStayTimeLimit(PropertyDict stayTimeLimit) {
        this.stayTimeLimit = stayTimeLimit;
    }

    public boolean isHasMarriedProve() {
        return hasMarriedProve;
    }

    public void setHasMarriedProve(boolean hasMarriedProve) {
        this.hasMarriedProve = hasMarriedProve;
    }
}
