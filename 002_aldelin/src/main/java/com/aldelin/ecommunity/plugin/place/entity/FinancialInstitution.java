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

    public String getNameKey() {
        return nameKey;
    }

    public String getAddress() {
        return address;
    }

    public PropertyDict getBussinessType() {
        return bussinessType;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public Date getRegisteredDate() {
        return registeredDate;
    }

    public String getRegistrationAuthority() {
        return registrationAuthority;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getScopeOperation() {
        return scopeOperation;
    }

    public String getInformationSource() {
        return informationSource;
    }

    public String getRemark() {
        return remark;
    }
}
