package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

/**
 * 企业（安全生产、消防安全、治安要害、规上/规下企业）
 */
public class Enterprise extends LocationBaseInfo {

    private static final long serialVersionUID = 1L;

    private String name; // 企业名称
    private String address; // 企业地址
    private String legalPerson; // 法人代表
    private String telephone; // 法人固定电话
    private String mobileNumber; // 法人手机
    private PropertyDict type; // 企业类型/重点类别
    private PropertyDict industry; // 所属行业
    private boolean riskEnterprise; // 是否危化企业
    private String registeredCapital; // 注册资金
    private String area; // 面积
    private String employeeAmount; // 员工数
    private String partyMemberAmount; // 党员数
    private String enterpriseTelephone; // 企业电话
    private String fax; // 企业传真
    private String businessLicense; // 工商执照号码
    private String hiddenCases; // 存在隐患
    private String hiddenRectification; // 隐患整改情况
    private String remark; // 备注
    private String orgInternalCode; // 所属网格的内部编码

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public PropertyDict getType() {
        return type;
    }

    public PropertyDict getIndustry() {
        return industry;
    }

    public boolean isRiskEnterprise() {
        return riskEnterprise;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public String getArea() {
        return area;
    }

    public String getEmployeeAmount() {
        return employeeAmount;
    }

    public String getPartyMemberAmount() {
        return partyMemberAmount;
    }

    public String getEnterpriseTelephone() {
        return enterpriseTelephone;
    }

    public String getFax() {
        return fax;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getHiddenCases() {
        return hiddenCases;
    }

    public String getHiddenRectification() {
        return hiddenRectification;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrgInternalCode() {
        return orgInternalCode;
    }
}
