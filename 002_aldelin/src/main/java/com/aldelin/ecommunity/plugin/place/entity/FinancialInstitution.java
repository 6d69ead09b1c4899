package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import java.util.Date;

/**
 * 金融机构
 */
public class FinancialInstitution extends LocationBaseInfo {

    private static final long serialVersionUID = 1L;

    private String name; // 机构名称
    private String nameKey; // 机构关键字
    private String address; // 地址
    private PropertyDict bussinessType; // 业务类型
    private String legalRepresentative; // 法定代表人
    private String contactNumber; // 联系电话
    private String registeredCapital; // 注册资本
    private Date registeredDate; // 成立日期
    private String registrationAuthority; // 登记机关
    private String businessLicense; // 工商注册号
    private String scopeOperation; // 经营范围
    private String informationSource; // 信息来源
    private String remark; // 备注

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public PropertyDict getBussinessType() {
        return bussinessType;
    }

    public void setBussinessType(PropertyDict bussinessType) {
        this.bussinessType = bussinessType;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public Date getRegisteredDate() {
        return registeredDate;
    }

    public void setRegisteredDate(Date registeredDate) {
        this.registeredDate = registeredDate;
    }

    public String getRegistrationAuthority() {
        return registrationAuthority;
    }

    public void setRegistrationAuthority(String registrationAuthority) {
        this.registrationAuthority = registrationAuthority;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getScopeOperation() {
        return scopeOperation;
    }

    public void setScopeOperation(String scopeOperation) {
        this.scopeOperation = scopeOperation;
    }

    public String getInformationSource() {
        return informationSource;
    }

    public void setInformationSource(String informationSource) {
        this.informationSource = informationSource;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
