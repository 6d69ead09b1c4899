package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

/**
 * 其他场所
 */
public class OtherLocale extends LocationBaseInfo {

    private static final long serialVersionUID = 1L;

    private String name; // 场所名称
    private String address; // 场所地址
    private PropertyDict type; // 场所类型
    private String contactPerson; // 联系人
    private String telephone; // 联系电话
    private String mobileNumber; // 手机号码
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

    public String getContactPerson() {
        return contactPerson;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getRemark() {
        return remark;
    }
}
