/*
 * Carries one enterprise's score figures and identifiers as eleven String fields, each with a
 * plain getter and setter. It implements Serializable and does not extend BaseDomain, so it has
 * only the fields declared here and no shared base fields.
 */
package com.aldelin.ecommunity.plugin.place.entity;

import java.io.Serializable;

public class EnterpriseScore implements Serializable {
	/**
	 * Every field, including median and aallPercent, is a String; nothing here parses or checks
	 * the text, so callers doing arithmetic must convert it themselves and handle null or
	 * non-numeric values.
	 */
	private String aall;
	private String aallPercent;
	private String entName;
	private String median;
	private String operateVal;
	private String pripId;
	private String regstateCn;
	private String regval;
	private String socialinsuranceVal;
	private String socval;
	private String uniscid;

	public String getAall() {
		return aall;
	}

	public void setAall(String aall) {
		this.aall = aall;
	}

	public String getAallPercent() {
		return aallPercent;
	}

	public void setAallPercent(String aallPercent) {
		this.aallPercent = aallPercent;
	}

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}

	public String getMedian() {
		return median;
	}

	public void setMedian(String median) {
		this.median = median;
	}

	public String getOperateVal() {
		return operateVal;
	}

	public void setOperateVal(String operateVal) {
		this.operateVal = operateVal;
	}

	public String getPripId() {
		return pripId;
	}

	public void setPripId(String pripId) {
		this.pripId = pripId;
	}

	public String getRegstateCn() {
		return regstateCn;
	}

	public void setRegstateCn(String regstateCn) {
		this.regstateCn = regstateCn;
	}

	public String getRegval() {
		return regval;
	}

	public void setRegval(String regval) {
		this.regval = regval;
	}

	public String getSocialinsuranceVal() {
		return socialinsuranceVal;
	}

	public void setSocialinsuranceVal(String socialinsuranceVal) {
		this.socialinsuranceVal = socialinsuranceVal;
	}

	public String getSocval() {
		return socval;
	}

	public void setSocval(String socval) {
		this.socval = socval;
	}

	public String getUniscid() {
		return uniscid;
	}

	/**
	 * Stores the value as given, like every other setter in this class; null is accepted and
	 * returned unchanged by the getter.
	 */
	public void setUniscid(String uniscid) {
		this.uniscid = uniscid;
	}
}
