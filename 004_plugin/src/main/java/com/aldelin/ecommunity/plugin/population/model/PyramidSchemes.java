/*
 * Holds the details recorded for a person involved in pyramid selling, on top of what
 * AttentionPopulation carries: four dictionary-coded classifications plus a start and an end date.
 * Every member is a plain getter or setter with no checks.
 */
package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

import java.util.Date;

public class PyramidSchemes extends AttentionPopulation {
	/**非法活动*/
	private PropertyDict illegalActivities;
	/**处罚类型*/
	private PropertyDict punishmentType;
	/**传销类型*/
	private PropertyDict pyramidSchemesType;
	/**传销级别*/
	private PropertyDict pyramidSchemesLevel;
	/**传销开始日期*/
	private Date startDate;
	/**传销结束日期*/
	private Date endDate;

	public PropertyDict getIllegalActivities() {
		return illegalActivities;
	}
	public void setIllegalActivities(PropertyDict illegalActivities) {
		this.illegalActivities = illegalActivities;
	}
	public PropertyDict getPunishmentType() {
		return punishmentType;
	}
	public void setPunishmentType(PropertyDict punishmentType) {
		this.punishmentType = punishmentType;
	}
	public PropertyDict getPyramidSchemesType() {
		return pyramidSchemesType;
	}
	public void setPyramidSchemesType(PropertyDict pyramidSchemesType) {
		this.pyramidSchemesType = pyramidSchemesType;
	}
	public PropertyDict getPyramidSchemesLevel() {
		return pyramidSchemesLevel;
	}
	public void setPyramidSchemesLevel(PropertyDict pyramidSchemesLevel) {
		this.pyramidSchemesLevel = pyramidSchemesLevel;
	}
	/**
	 * Start and end dates are stored as given; nothing here requires endDate to fall after
	 * startDate, and either may be null.
	 */
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}


}
