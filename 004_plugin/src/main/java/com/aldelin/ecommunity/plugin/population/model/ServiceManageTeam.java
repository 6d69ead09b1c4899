/*
 * Holds a service management team record belonging to an Organization, with its name,
 * dictionary-coded class and type, pinyin search keys, establishment and deregistration details,
 * and member counts. Values pass straight through the getters and setters, except for the two
 * pinyin setters, which cut their input to a fixed length before storing it.
 */
package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.mobile.library.model.Organization;

import java.util.Date;

public class ServiceManageTeam extends BaseDomain {

	private static final long serialVersionUID = 1L;
	/**所属组织机构**/
	private Organization organization;
	/**服务管理团队名称**/
	private String name;
	/**团队简称**/
	private PropertyDict teamClass;
	/**团队类别**/
	private PropertyDict teamType;
	/** 组织机构编码 */
	private String orgInternalCode;
	/**简拼**/
	private String simplePinyin;
	/**全拼**/
	private String fullPinyin;
	/**创建时间**/
	private Date establishDate;
	/**备注**/
	private String remark;
	/** 服务管理团队人员数**/
	private Integer memberNums;
	/** 注销原因 */
	private String logOutReason;
	/** 注销时间 */
	private Date logOutTime;
	/** 服务管理团队逻辑删除 */
	private Long logOut;
	/** 从特殊人群增加到团队的成员数*/
	private Integer objectFromPopulationCount;
	/** 从位置（房屋单位）扩展到团队的成员个数*/
	private Integer objectFromLocationCount;

	public Organization getOrganization() {
		return organization;
	}
	public String getName() {
		return name;
	}
	public PropertyDict getTeamClass() {
		return teamClass;
	}
	public void setTeamClass(PropertyDict teamClass) {
		this.teamClass = teamClass;
	}
	public PropertyDict getTeamType() {
		return teamType;
	}
	public void setTeamType(PropertyDict teamType) {
		this.teamType = teamType;
	}
	public String getOrgInternalCode() {
		return orgInternalCode;
	}
	public String getSimplePinyin() {
		return simplePinyin;
	}
	public String getFullPinyin() {
		return fullPinyin;
	}
	public Date getEstablishDate() {
		return establishDate;
	}
	public String getRemark() {
		return remark;
	}
	public void setOrganization(Organization organization) {
		this.organization = organization;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrgInternalCode(String orgInternalCode) {
		this.orgInternalCode = orgInternalCode;
	}
	/**
	 * Keeps at most the first 10 characters, so the 13-character "abcdefghijklm" is stored as
	 * "abcdefghij", while null or anything of 10 or fewer characters passes through unchanged.
	 * Length counts UTF-16 units, as String.length does.
	 */
	public void setSimplePinyin(String simplePinyin) {
		this.simplePinyin = simplePinyin!=null&&simplePinyin.length()>10?simplePinyin.substring(0, 10):simplePinyin;
	}

	/**
	 * Same rule with a 30-character limit, so a 31-character full pinyin loses its last character;
	 * the getter returns only the truncated form, and the cut part cannot be recovered.
	 */
	public void setFullPinyin(String fullPinyin) {
		this.fullPinyin = fullPinyin!=null&&fullPinyin.length()>30?fullPinyin.substring(0, 30):fullPinyin;
	}

	/**
	 * @param establishDate
	 *            the establishDate to set
	 */
	public void setEstablishDate(Date establishDate) {
		this.establishDate = establishDate;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the memberNums
	 */
	public Integer getMemberNums() {
		return memberNums;
	}
	/**
	 * @param memberNums the memberNums to set
	 */
	public void setMemberNums(Integer memberNums) {
		this.memberNums = memberNums;
	}
	/**
	 * @return the logOutReason
	 */
	public String getLogOutReason() {
		return logOutReason;
	}
	/**
	 * @param logOutReason the logOutReason to set
	 */
	public void setLogOutReason(String logOutReason) {
		this.logOutReason = logOutReason;
	}
	/**
	 * @return the logOutTime
	 */
	public Date getLogOutTime() {
		return logOutTime;
	}
	/**
	 * @param logOutTime the logOutTime to set
	 */
	public void setLogOutTime(Date logOutTime) {
		this.logOutTime = logOutTime;
	}
	/**
	 * @return the logOut
	 */
	public Long getLogOut() {
		return logOut;
	}
	/**
	 * @param logOut the logOut to set
	 */
	public void setLogOut(Long logOut) {
		this.logOut = logOut;
	}

	public Integer getObjectFromPopulationCount() {
		return objectFromPopulationCount;
	}

	public void setObjectFromPopulationCount(Integer objectFromPopulationCount) {
		this.objectFromPopulationCount = objectFromPopulationCount;
	}

	public Integer getObjectFromLocationCount() {
		return objectFromLocationCount;
	}

	public void setObjectFromLocationCount(Integer objectFromLocationCount) {
		this.objectFromLocationCount = objectFromLocationCount;
	}

}
