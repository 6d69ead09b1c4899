package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;
import com.aldelin.mobile.library.model.Organization;

/**
 * 两新组织公共信息
 */
public class CommonNewOrganization extends BaseDomain {

    private static final long serialVersionUID = 1L;

    private Organization organization; // 所属网格
    private String honor; // 荣誉
    private String introduction; // 简介
    private String remark; // 备注

    public Organization getOrganization() {
        return organization;
    }

    public String getHonor() {
        return honor;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getRemark() {
        return remark;
    }
}
