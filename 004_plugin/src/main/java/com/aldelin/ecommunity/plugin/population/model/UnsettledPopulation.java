/*
 * Holds a person who lives in the area without registered residence, adding the unsettled date and
 * reason and an actual-type code to ActualPopulation. The certificate number and type overrides
 * keep their values in this class's own fields.
 */
package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

import java.util.Date;

public class UnsettledPopulation extends ActualPopulation {

	private static final long serialVersionUID = 1L;

	// 人口类别
	private String actualType;
	// 证件号码
	private String certificateNo;
	// 证件类型
	private PropertyDict certificateType;
	// 未落户时间
	private Date unSettedTime;
	// 未落户原因：下拉框；
	private PropertyDict unSettedReason;

	/**
	 * Because these are overrides, every call to getCertificateNo or setCertificateNo on this
	 * object reaches this field, including calls made from superclass code.
	 */
	@Override
	public String getCertificateNo() {
		return certificateNo;
	}

	@Override
	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public Date getUnSettedTime() {
		return unSettedTime;
	}

	public void setUnSettedTime(Date unSettedTime) {
		this.unSettedTime = unSettedTime;
	}

	public PropertyDict getUnSettedReason() {
		return unSettedReason;
	}

	public void setUnSettedReason(PropertyDict unSettedReason) {
		this.unSettedReason = unSettedReason;
	}

	@Override
	public PropertyDict getCertificateType() {
		return certificateType;
	}

	@Override
	public void setCertificateType(PropertyDict certificateType) {
		this.certificateType = certificateType;
	}

	public String getActualType() {
		return actualType;
	}

	public void setActualType(String actualType) {
		this.actualType = actualType;
	}

}
