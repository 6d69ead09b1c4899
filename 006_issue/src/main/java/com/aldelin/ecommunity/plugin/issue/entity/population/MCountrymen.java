/*
 * Extends MPeople with place-of-origin and personal attributes: province, city and district
 * strings, free-text address fields, and coded attributes held as PropertyDict values. Its one
 * derived value, getDetailNativeAddress, joins the three address parts into a single
 * native-address string.
 */
package com.aldelin.ecommunity.plugin.issue.entity.population;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

public class MCountrymen extends MPeople {
    private String province;
    private String city;
    /**
     * Writable through its public setter but readable only inside getDetailNativeAddress, since
     * its getter is private.
     */
    private String district;
    /**
     * actualPopulationType and otherAddress are plain strings, unlike the coded PropertyDict
     * attributes that follow.
     */
    private String actualPopulationType;
    private String otherAddress;
    /**
     * Each coded attribute is a PropertyDict reference and stays null until its setter is called.
     */
    private PropertyDict career;
    private PropertyDict politicalBackground;
    private PropertyDict maritalState;
    private PropertyDict bloodType;
    private PropertyDict residenceType;
    private String usedName;
    private PropertyDict nation;
    private PropertyDict faith;
    private PropertyDict schooling;
    /**
     * nativePoliceStation and nativeLocation are stored as given and play no part in
     * getDetailNativeAddress.
     */
    private String nativePoliceStation;
    private String nativeLocation;

    public String getPlaceOfOrigin() {
        return placeOfOrigin;
    }

    public void setPlaceOfOrigin(String placeOfOrigin) {
        this.placeOfOrigin = placeOfOrigin;
    }

    /**
     * Kept apart from province, city and district; setting it does not change
     * getDetailNativeAddress.
     */
    private String placeOfOrigin;

    public String getActualPopulationType() {
        return actualPopulationType;
    }

    public void setActualPopulationType(String actualPopulationType) {
        this.actualPopulationType = actualPopulationType;
    }

    public String getOtherAddress() {
        return otherAddress;
    }

    public void setOtherAddress(String otherAddress) {
        this.otherAddress = otherAddress;
    }

    public PropertyDict getCareer() {
        return career;
    }

    public void setCareer(PropertyDict career) {
        this.career = career;
    }

    public PropertyDict getPoliticalBackground() {
        return politicalBackground;
    }

    public void setPoliticalBackground(PropertyDict politicalBackground) {
        this.politicalBackground = politicalBackground;
    }

    public PropertyDict getMaritalState() {
        return maritalState;
    }

    public void setMaritalState(PropertyDict maritalState) {
        this.maritalState = maritalState;
    }

    public String getUsedName() {
        return usedName;
    }

    public void setUsedName(String usedName) {
        this.usedName = usedName;
    }

    public PropertyDict getResidenceType() {
        return residenceType;
    }

    public void setResidenceType(PropertyDict residenceType) {
        this.residenceType = residenceType;
    }

    public PropertyDict getNation() {
        return nation;
    }

    public void setNation(PropertyDict nation) {
        this.nation = nation;
    }

    public PropertyDict getFaith() {
        return faith;
    }

    public void setFaith(PropertyDict faith) {
        this.faith = faith;
    }

    public PropertyDict getSchooling() {
        return schooling;
    }

    public void setSchooling(PropertyDict schooling) {
        this.schooling = schooling;
    }

    public PropertyDict getBloodType() {
        return bloodType;
    }

    public void setBloodType(PropertyDict bloodType) {
        this.bloodType = bloodType;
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

    /**
     * Private, so district is visible from outside only as part of the joined native address.
     */
    private String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getNativePoliceStation() {
        return nativePoliceStation;
    }

    public void setNativePoliceStation(String nativePoliceStation) {
        this.nativePoliceStation = nativePoliceStation;
    }

    /**
     * Concatenates province, city and district in that order with no separator, turning each null
     * part into an empty string; province A, city B and a null district give AB, and all three
     * null give an empty string, never null.
     */
    public String getDetailNativeAddress() {
        return (getProvince() != null ? getProvince() : "")
                + (getCity() != null ? getCity() : "")
                + (getDistrict() != null ? getDistrict() : "");
    }

    public void setNativeLocation(String nativeLocation) {
        this.nativeLocation = nativeLocation;
    }

    public String getNativeLocation() {
        return nativeLocation;
    }
}
