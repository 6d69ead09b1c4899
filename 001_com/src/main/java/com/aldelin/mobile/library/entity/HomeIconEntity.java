/*
 * Ten public String fields named after management modules, serializable and read or written
 * directly, with no accessors.
 */
package com.aldelin.mobile.library.entity;

import java.io.Serializable;

public class HomeIconEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 人口信息管理系统
	 */
	public String peopleManageSystem;

	/**
	 * 实有房屋管理系统
	 */
	public String houseManageSystem;

	public String orgLocationManageSystem;

	/**
	 * 服务管理系统
	 */
	public String serviceWork;

	/**
	 * 安全生产巡查管理系统
	 */
	public String safeProductionManagement;

	public String secretSupervisionManagement;

	public String workingManageSystem;

	public String sentimentLogManagement;

	/**
	 * 微信中心管理系统
	 */
	public String weChatCenterManagement;

	/**
	 * 系统管理
	 */
	public String systemManagement;

	/**
	 * Returns the same fixed comma-separated string of names every time, whatever the field values
	 * are.
	 */
	@Override
	public String toString() {
		return 
		"serviceWork,peopleManageSystem,houseManageSystem,orgLocationManageSystem,safeProductionManagement," +
		"secretSupervisionManagement,workingManageSystem,sentimentLogManagement,weChatCenterManagement," +
		"gatherManageSystem,taskAssignmentManagement,mobilePositionInspects,protectRoadwayManagement";
	}

}
