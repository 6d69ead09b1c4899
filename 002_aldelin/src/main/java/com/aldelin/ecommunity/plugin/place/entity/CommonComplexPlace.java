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

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public PropertyDict getPlaceType() {
        return placeType;
    }

    public void setPlaceType(PropertyDict placeType) {
        this.placeType = placeType;
    }

    public PropertyDict getPlaceSubclass() {
        return placeSubclass;
    }

    public void setPlaceSubclass(PropertyDict placeSubclass) {
        this.placeSubclass = placeSubclass;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getLegalPersonTelephone() {
        return legalPersonTelephone;
    }

    public void setLegalPersonTelephone(String legalPersonTelephone) {
        this.legalPersonTelephone = legalPersonTelephone;
    }

    public String getLegalPersonMobileNumber() {
        return legalPersonMobileNumber;
    }

    public void setLegalPersonMobileNumber(String legalPersonMobileNumber) {
        this.legalPersonMobileNumber = legalPersonMobileNumber;
    }

    public String getPoliceStation() {
        return policeStation;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }

    public String getHiddenCases() {
        return hiddenCases;
    }

    public void setHiddenCases(String hiddenCases) {
        this.hiddenCases = hiddenCases;
    }

    public String getHiddenRectification() {
        return hiddenRectification;
    }

    public void setHiddenRectification(String hiddenRectification) {
        this.hiddenRectification = hiddenRectification;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
