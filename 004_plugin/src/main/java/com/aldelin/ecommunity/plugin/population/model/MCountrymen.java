package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

/**
 * 人员的基本信息：户籍地、联系方式、住房以及婚姻、文化程度等字典项，
 * 是各类人员编辑、详情页面共用的基础记录。
 */
public class MCountrymen extends MPeople {
    private static final long serialVersionUID = 1L;

    /** 实有人口类型：householdStaff 户籍人员，floatingPopulation 流动人员 */
    private String actualPopulationType;
    /** 户籍地：省 */
    private String province;
    /** 户籍地：市 */
    private String city;
    /** 户籍地：县（区） */
    private String district;
    /** 户籍详址 */
    private String nativePlaceAddress;
    /** 户籍派出所 */
    private String nativePoliceStation;
    /** 其他地址 */
    private String otherAddress;
    /** 曾用名 */
    private String usedName;
    /** 婚姻状况 */
    private PropertyDict maritalState;
    /** 文化程度 */
    private PropertyDict schooling;
    /** 政治面貌 */
    private PropertyDict politicalBackground;
    /** 民族 */
    private PropertyDict nation;
    /** 职业 */
    private PropertyDict career;
    /** 血型 */
    private PropertyDict bloodType;
    /** 宗教信仰 */
    private PropertyDict faith;
    /** 工作单位 */
    private String workUnit;
    /** 身高（厘米） */
    private Integer stature;
    /** 手机号码 */
    private String mobileNumber;
    /** 固定电话 */
    private String telephone;
    /** 电子邮件 */
    private String email;
    /** 备注 */
    private String remark;
    /** 是否有住所 */
    private boolean isHaveHouse;
    /** 无住所原因 */
    private String noHouseReason;
    /** 现住房屋的 id */
    private Long houseId;
    /** 照片在文件服务器上的名称 */
    private String imgUrl;
    /** 照片的完整地址 */
    private String fullImgUrl;

    public String getActualPopulationType() {
        return actualPopulationType;
    }

    public void setActualPopulationType(String actualPopulationType) {
        this.actualPopulationType = actualPopulationType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getNativePlaceAddress() {
        return nativePlaceAddress;
    }

    public void setNativePlaceAddress(String nativePlaceAddress) {
        this.nativePlaceAddress = nativePlaceAddress;
    }

    public String getNativePoliceStation() {
        return nativePoliceStation;
    }

    public void setNativePoliceStation(String nativePoliceStation) {
        this.nativePoliceStation = nativePoliceStation;
    }

    public String getOtherAddress() {
        return otherAddress;
    }

    public void setOtherAddress(String otherAddress) {
        this.otherAddress = otherAddress;
    }

    public String getUsedName() {
        return usedName;
    }

    public void setUsedName(String usedName) {
        this.usedName = usedName;
    }

    public PropertyDict getMaritalState() {
        return maritalState;
    }

    public void setMaritalState(PropertyDict maritalState) {
        this.maritalState = maritalState;
    }

    public PropertyDict getSchooling() {
        return schooling;
    }

    public void setSchooling(PropertyDict schooling) {
        this.schooling = schooling;
    }

    public PropertyDict getPoliticalBackground() {
        return politicalBackground;
    }

    public void setPoliticalBackground(PropertyDict politicalBackground) {
        this.politicalBackground = politicalBackground;
    }

    public PropertyDict getNation() {
        return nation;
    }

    public void setNation(PropertyDict nation) {
        this.nation = nation;
    }

    public PropertyDict getCareer() {
        return career;
    }

    public void setCareer(PropertyDict career) {
        this.career = career;
    }

    public PropertyDict getBloodType() {
        return bloodType;
    }

    public void setBloodType(PropertyDict bloodType) {
        this.bloodType = bloodType;
    }

    public PropertyDict getFaith() {
        return faith;
    }

    public void setFaith(PropertyDict faith) {
        this.faith = faith;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public Integer getStature() {
        return stature;
    }

    public void setStature(Integer stature) {
        this.stature = stature;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getIsHaveHouse() {
        return isHaveHouse;
    }

    public void setIsHaveHouse(boolean isHaveHouse) {
        this.isHaveHouse = isHaveHouse;
    }

    public String getNoHouseReason() {
        return noHouseReason;
    }

    public void setNoHouseReason(String noHouseReason) {
        this.noHouseReason = noHouseReason;
    }

    public Long getHouseId() {
        return houseId;
    }

    public void setHouseId(Long houseId) {
        this.houseId = houseId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 照片的完整地址；服务器没有给出时用上传后得到的照片名称，两者都没有时为 null。
     */
    public String getFullImgUrl() {
        return fullImgUrl != null ? fullImgUrl : imgUrl;
    }

    public void setFullImgUrl(String fullImgUrl) {
        this.fullImgUrl = fullImgUrl;
    }

    /**
     * 户籍地的省、市、县连在一起，缺少的部分按空串处理，如 "浙江省杭州市" + null 得 "浙江省杭州市"。
     */
    public String getDetailNativeAddress() {
        return (province != null ? province : "") + (city != null ? city : "")
                + (district != null ? district : "");
    }
}
