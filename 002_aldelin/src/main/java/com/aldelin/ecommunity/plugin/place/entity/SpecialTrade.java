package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import java.util.Date;

/**
 * 特种行业
 */
public class SpecialTrade extends LocationBaseInfo {

    private static final long serialVersionUID = 1L;

    private String name; // 名称
    private String address; // 地址
    private PropertyDict type; // 特种行业类型
    private String legalPerson; // 法人代表
    private String telephone; // 法人固定电话
    private String mobileNumber; // 法人手机
    private String personLiable; // 负责人
    private String personLiableTelephone; // 负责人电话
    private String personLiableMobileNumber; // 负责人手机
    private String businessLicense; // 工商执照号码
    private String specialTradeLicense; // 特种行业许可证
    private Date availableDate; // 许可证有效期
    private String specialTradeTelephone; // 经营电话
    private String fax; // 传真
    private String hiddenCases; // 存在隐患
    private String hiddenRectification; // 隐患整改情况
    private String remark; // 备注

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public PropertyDict getType() {
        return type;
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

    public String getPersonLiable() {
        return personLiable;
    }

    public String getPersonLiableTelephone() {
        return personLiableTelephone;
    }

    public String getPersonLiableMobileNumber() {
        return personLiableMobileNumber;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getSpecialTradeLicense() {
        return specialTradeLicense;
    }

    public Date getAvailableDate() {
        return availableDate;
    }

    public String getSpecialTradeTelephone() {
        return specialTradeTelephone;
    }

    public String getFax() {
        return fax;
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
}
