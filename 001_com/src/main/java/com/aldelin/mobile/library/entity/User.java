package com.aldelin.mobile.library.entity;

import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;

/**
 * 当前登录用户及人员列表中的用户, 由服务端 JSON 经 Gson 解析而来; 字段名即 JSON 的键名。
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /** 登录名 */
    private String userName;
    /** 姓名 */
    private String name;
    /** 手机号 */
    private String mobile;
    /** 所属机构内码 */
    private String orgInternalCode;
    /** 所属机构 */
    private Organization organization;
    /** 是否有任务中心权限 */
    private boolean taskCenterPermission;

    public Long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrgInternalCode() {
        return orgInternalCode;
    }

    public Organization getOrganization() {
        return organization;
    }

    public boolean isTaskCenterPermission() {
        return taskCenterPermission;
    }
}
