package com.aldelin.ecommunity.plugin.population.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.mobile.library.model.Organization;
import java.io.Serializable;

/**
 * 房屋（含出租房）信息：地址、房屋编号、产权人、用途以及出租情况。
 * id 为 -1 表示服务器上还没有这所房屋的记录（如只手工输入了地址）。
 * 不声明 serialVersionUID：房屋编辑页会把本类声明的字段逐个作为提交参数。
 */
public class RentalHouse implements Serializable {
    /** 房屋 id */
    private long id = -1;
    /** 房屋地址 */
    private String address;
    /** 房屋编号 */
    private String houseCode;
    /** 小区 */
    private String community;
    /** 幢 */
    private String block;
    /** 单元 */
    private String unit;
    /** 室 */
    private String room;
    /** 房屋用途 */
    private PropertyDict houseUses;
    /** 房屋来源 */
    private PropertyDict houseSource;
    /** 产权类型 */
    private PropertyDict propertyTypes;
    /** 产权人姓名 */
    private String name;
    /** 产权人证件类型 */
    private PropertyDict certificateType;
    /** 产权人证件号码 */
    private String certificateNumbe;
    /** 产权人电话 */
    private String propertyPersonTel;
    /** 产权人手机 */
    private String propertyPersonMobile;
    /** 是否出租房 */
    private boolean isRentalHouse;
    /** 出租房类别 */
    private PropertyDict rentalType;
    /** 隐患程度 */
    private PropertyDict hiddenDangerLevel;
    /** 出租用途 */
    private PropertyDict usage;
    /** 出租房性质 */
    private PropertyDict rentalHouseProperty;
    /** 房东姓名 */
    private String rentalPerson;
    /** 房东电话 */
    private String rentalTelephone;
    /** 房东手机 */
    private String rentalMobileNumber;
    /** 房东地址 */
    private String lessorAddress;
    /** 备注 */
    private String remark;
    /** 所属网格 */
    private Organization organization;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public PropertyDict getHouseUses() {
        return houseUses;
    }

    public void setHouseUses(PropertyDict houseUses) {
        this.houseUses = houseUses;
    }

    public PropertyDict getHouseSource() {
        return houseSource;
    }

    public void setHouseSource(PropertyDict houseSource) {
        this.houseSource = houseSource;
    }

    public PropertyDict getPropertyTypes() {
        return propertyTypes;
    }

    public void setPropertyTypes(PropertyDict propertyTypes) {
        this.propertyTypes = propertyTypes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PropertyDict getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(PropertyDict certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNumbe() {
        return certificateNumbe;
    }

    public void setCertificateNumbe(String certificateNumbe) {
        this.certificateNumbe = certificateNumbe;
    }

    public String getPropertyPersonTel() {
        return propertyPersonTel;
    }

    public void setPropertyPersonTel(String propertyPersonTel) {
        this.propertyPersonTel = propertyPersonTel;
    }

    public String getPropertyPersonMobile() {
        return propertyPersonMobile;
    }

    public void setPropertyPersonMobile(String propertyPersonMobile) {
        this.propertyPersonMobile = propertyPersonMobile;
    }

    public boolean getIsRentalHouse() {
        return isRentalHouse;
    }

    public void setIsRentalHouse(boolean isRentalHouse) {
        this.isRentalHouse = isRentalHouse;
    }

    public PropertyDict getRentalType() {
        return rentalType;
    }

    public void setRentalType(PropertyDict rentalType) {
        this.rentalType = rentalType;
    }

    public PropertyDict getHiddenDangerLevel() {
        return hiddenDangerLevel;
    }

    public void setHiddenDangerLevel(PropertyDict hiddenDangerLevel) {
        this.hiddenDangerLevel = hiddenDangerLevel;
    }

    public PropertyDict getUsage() {
        return usage;
    }

    public void setUsage(PropertyDict usage) {
        this.usage = usage;
    }

    public PropertyDict getRentalHouseProperty() {
        return rentalHouseProperty;
    }

    public void setRentalHouseProperty(PropertyDict rentalHouseProperty) {
        this.rentalHouseProperty = rentalHouseProperty;
    }

    public String getRentalPerson() {
        return rentalPerson;
    }

    public void setRentalPerson(String rentalPerson) {
        this.rentalPerson = rentalPerson;
    }

    public String getRentalTelephone() {
        return rentalTelephone;
    }

    public void setRentalTelephone(String rentalTelephone) {
        this.rentalTelephone = rentalTelephone;
    }

    public String getRentalMobileNumber() {
        return rentalMobileNumber;
    }

    public void setRentalMobileNumber(String rentalMobileNumber) {
        this.rentalMobileNumber = rentalMobileNumber;
    }

    public String getLessorAddress() {
        return lessorAddress;
    }

    public void setLessorAddress(String lessorAddress) {
        this.lessorAddress = lessorAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }
}
