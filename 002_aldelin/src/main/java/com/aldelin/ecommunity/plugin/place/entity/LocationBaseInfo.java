package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.mobile.library.model.Organization;

/**
 * 场所基础信息：各类场所共有的所属网格、关注程度、最新巡查时间和统一社会信用代码
 */
public class LocationBaseInfo extends BaseDomain {

    private static final long serialVersionUID = 1L;

    private Organization organization; // 所属网格
    private PropertyDict attentionExtent; // 关注程度
    private String lastRecordTime; // 最新记录时间，"yyyy-MM-dd ..."
    private String uniscid; // 统一社会信用代码

    public Organization getOrganization() {
        return organization;
    }

    public PropertyDict getAttentionExtent() {
        return attentionExtent;
    }

    public String getLastRecordTime() {
        return lastRecordTime;
    }

    public void setLastRecordTime(String lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }

    public String getUniscid() {
        return uniscid;
    }
}
