package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;

/**
 * 单位场所的附件（CompanyPlaceBusiness.placeAnnexFiles 中的一项）
 */
public class CompanyPlaceAnnex extends BaseDomain {

    private static final long serialVersionUID = 1L;
}
