/*
 * Serializable record of one app update: version, build, whether installing it is forced, download
 * address, description, date, and the organization and department it applies to. Id, version,
 * date, address, level and build have getters but no setters, so in this class they keep the
 * values set in their declarations: id 1, version "1.0", empty address and description, and null
 * level and build. Whether an update is forced is an int that is compared against NOT_NECESSARY
 * and NECESSARY.
 */
package com.aldelin.mobile.library.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;
import java.util.Date;

/**
 * 升级信息
 */
public class MobileUpdate implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TAG_UPDATE = "update";
    /**
     * 非强制更新
     */
    public static final int NOT_NECESSARY = 0;
    /**
     * 强制更新
     */
    public static final int NECESSARY = 1;

    private Integer id = 1;
    /*标识*/
    private String version = "1.0";/*版本编号*/
    /**
     * Holds NOT_NECESSARY (0) or NECESSARY (1); as a primitive it starts at 0, so an object that
     * is never set reads as a non-forced update.
     */
    private int isNecessary;/*是否强制更新*/
    /**
     * Set to the moment the object is constructed.
     */
    private Date updateDate = new Date();/*更新时间*/
    private String url = "";/*更新地址*/
    private String information = "";/*描述*/
    private String level = null;
    private String build = null;/*通用版本*/
    @Deprecated
    private PropertyDict category;
    private Organization organization;/*更新范围*/
    private String departmentNo;/*城市的编码*/

    public Integer getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public int getIsNecessary() {
        return isNecessary;
    }

    public void setIsNecessary(int isNecessary) {
        this.isNecessary = isNecessary;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public String getUrl() {
        return url;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    /**
     * Exposes the level field under the property name updateLevel; it stays null unless level is
     * assigned.
     */
    public String getUpdateLevel() {
        return level;
    }

    public String getBuild() {
        return build;
    }

    public PropertyDict getCategory() {
        return category;
    }

    public void setCategory(PropertyDict category) {
        this.category = category;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public String getDepartmentNo() {
        return departmentNo;
    }

    public void setDepartmentNo(String departmentNo) {
        this.departmentNo = departmentNo;
    }

}
