package com.aldelin.mobile.library.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 组织机构(网格)。由服务端 JSON 经 Gson 解析而来, 字段名即 JSON 的键名。
 * <p>
 * Two organizations are equal when their ids are equal, since the same org arrives as separate
 * objects from separate responses (the user's org, an issue's create org, list entries).
 */
public class Organization implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private Long id;
    /** 机构名称 */
    @Expose
    private String orgName;
    /** 机构全称, 各级名称以 "->" 相连, 如 "省->市->区" */
    @Expose
    private String fullOrgName;
    /** 机构内码 */
    @Expose
    private String orgInternalCode;
    /** 部门编号 */
    @Expose
    private String departmentNo;
    /** 网格分级 */
    @Expose
    private PropertyDict orgLevel;
    /** 网格类型 */
    @Expose
    private PropertyDict orgType;
    /** 上级机构 */
    @Expose
    private Organization parentOrg;
    /**
     * 是否还有下级机构; true until a load of its children comes back empty.
     */
    @Expose
    private boolean hasChild = true;
    /** 是否为职能部门(按上级机构列出) */
    @Expose
    private boolean functionalDepartment;

    public Organization() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getFullOrgName() {
        return fullOrgName;
    }

    public String getOrgInternalCode() {
        return orgInternalCode;
    }

    public String getDepartmentNo() {
        return departmentNo;
    }

    public PropertyDict getOrgLevel() {
        return orgLevel;
    }

    public PropertyDict getOrgType() {
        return orgType;
    }

    public Organization getParentOrg() {
        return parentOrg;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setFunctionalDepartment(boolean functionalDepartment) {
        this.functionalDepartment = functionalDepartment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Organization)) {
            return false;
        }
        Organization other = (Organization) o;
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
