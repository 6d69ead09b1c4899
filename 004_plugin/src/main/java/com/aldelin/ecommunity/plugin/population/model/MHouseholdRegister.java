package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import java.util.Date;

/**
 * 户籍人员：户号、与户主关系、人户状态和外出情况（外出原因、日期、去向）。
 */
public class MHouseholdRegister extends ActualPopulation {
    private static final long serialVersionUID = 1L;

    /** 户号 */
    private String accountNumber;
    /** 与户主关系 */
    private PropertyDict relationShipWithHead;
    /** 人户状态 */
    private PropertyDict residentStatus;
    /** 家庭电话 */
    private String homePhone;
    /** 是否外出（未填写时为否） */
    private boolean outGone;
    /** 外出原因 */
    private PropertyDict outReasons;
    /** 外出日期 */
    private Date reasonsDate;
    /** 外出去向：省 */
    private String outProvince;
    /** 外出去向：市 */
    private String outCity;
    /** 外出去向：县（区） */
    private String outDistrict;
    /** 外出详址 */
    private String goOutDetailedAddress;
    /** 所在户籍家庭的户主信息 */
    private CensusRegisterFamily censusRegisterFamily;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public PropertyDict getRelationShipWithHead() {
        return relationShipWithHead;
    }

    public void setRelationShipWithHead(PropertyDict relationShipWithHead) {
        this.relationShipWithHead = relationShipWithHead;
    }

    public PropertyDict getResidentStatus() {
        return residentStatus;
    }

    public void setResidentStatus(PropertyDict residentStatus) {
        this.residentStatus = residentStatus;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public boolean getOutGone() {
        return outGone;
    }

    public void setOutGone(boolean outGone) {
        this.outGone = outGone;
    }

    public PropertyDict getOutReasons() {
        return outReasons;
    }

    public void setOutReasons(PropertyDict outReasons) {
        this.outReasons = outReasons;
    }

    public Date getReasonsDate() {
        return reasonsDate;
    }

    public void setReasonsDate(Date reasonsDate) {
        this.reasonsDate = reasonsDate;
    }

    public String getOutProvince() {
        return outProvince;
    }

    public void setOutProvince(String outProvince) {
        this.outProvince = outProvince;
    }

    public String getOutCity() {
        return outCity;
    }

    public void setOutCity(String outCity) {
        this.outCity = outCity;
    }

    public String getOutDistrict() {
        return outDistrict;
    }

    public void setOutDistrict(String outDistrict) {
        this.outDistrict = outDistrict;
    }

    public String getGoOutDetailedAddress() {
        return goOutDetailedAddress;
    }

    public void setGoOutDetailedAddress(String goOutDetailedAddress) {
        this.goOutDetailedAddress = goOutDetailedAddress;
    }

    public CensusRegisterFamily getCensusRegisterFamily() {
        return censusRegisterFamily;
    }

    public void setCensusRegisterFamily(CensusRegisterFamily censusRegisterFamily) {
        this.censusRegisterFamily = censusRegisterFamily;
    }
}
