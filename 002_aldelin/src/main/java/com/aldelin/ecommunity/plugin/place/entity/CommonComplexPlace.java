package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

/**
 * 其他综合场所
 */
public class CommonComplexPlace extends LocationBaseInfo {

    private static final long serialVersionUID = 1L;

    private String name; // 场所名称
    private String address; // 场所地址
    private PropertyDict placeType; // 复杂场所类别
    private PropertyDict placeSubclass; // 场所小类
    private String legalPerson; // 负责人
    private String legalPersonTelephone; // 负责人电话
    private String legalPersonMobileNumber; // 负责人手机
    private String policeStation; // 所属派出所
    private String hiddenCases; // 存在隐患
    private String hiddenRectification; // 隐患整改情况
    private String remark; // 备注

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public PropertyDict getPlaceType() {
        return placeType;
    }

    public PropertyDict getPlaceSubclass() {
        return placeSubclass;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getLegalPersonTelephone() {
        return legalPersonTelephone;
    }

    public String getLegalPersonMobileNumber() {
        return legalPersonMobileNumber;
    }

    public String getPoliceStation() {
        return policeStation;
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
