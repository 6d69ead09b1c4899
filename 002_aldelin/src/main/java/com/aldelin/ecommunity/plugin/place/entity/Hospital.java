package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

/**
 * 医院
 */
public class Hospital extends LocationBaseInfo {

    private static final long serialVersionUID = 1L;

    private String hospitalName; // 医院名称
    private String anotherName; // 别名
    private String address; // 地址
    private PropertyDict type; // 医院类型
    private PropertyDict kind; // 医院性质
    private PropertyDict level; // 医院等级
    private String affiliatedUnit; // 所属单位
    private String director; // 院长
    private String personLiable; // 综治负责人
    private String personLiableTelephone; // 负责人电话
    private String personLiableMobileNumber; // 负责人手机
    private String contactName; // 联系人
    private String telephone; // 医院电话
    private String mobileNumber; // 联系手机
    private String fax; // 传真
    private String email; // 电子邮箱
    private boolean haveCredentials; // 是否有执业许可证
    private boolean medicalInsurance; // 是否医保定点
    private String remark; // 备注

    public String getHospitalName() {
        return hospitalName;
    }

    public String getAnotherName() {
        return anotherName;
    }

    public String getAddress() {
        return address;
    }

    public PropertyDict getType() {
        return type;
    }

    public PropertyDict getKind() {
        return kind;
    }

    public PropertyDict getLevel() {
        return level;
    }

    public String getAffiliatedUnit() {
        return affiliatedUnit;
    }

    public String getDirector() {
        return director;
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

    public String getContactName() {
        return contactName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public boolean isHaveCredentials() {
        return haveCredentials;
    }

    public boolean isMedicalInsurance() {
        return medicalInsurance;
    }

    public String getRemark() {
        return remark;
    }
}
