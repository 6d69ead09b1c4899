/*
 * Holds one service record as a plain data bean: the record, issue, issue step and team ids, and
 * the organization code and object. It also holds when and where the service took place, who was
 * served and who took part, what was done, a visit situation dictionary value and two attachment
 * lists. Every method reads or assigns one field directly, with no checks or copying, so objects
 * and lists passed in stay shared with the caller.
 */
package com.aldelin.ecommunity.plugin.population.population.servicerecord.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.ecommunity.plugin.population.model.ServiceManageTeam;
import com.aldelin.mobile.library.model.Organization;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceRecord extends BaseDomain {

	private static final long serialVersionUID = 1L;
	/**
	 * The id fields are primitive ints, so one that was never set reads as 0 rather than null.
	 */
	private int internalId;
	private int issueId;
	private int issueNewId;
	private int issueStepId;
	private String orgInternalCode;
	private Date occurDate;
	/**
	 * teamId and manageTeam are set separately; nothing here keeps the id and the team object in
	 * step.
	 */
	private int teamId;
	private ServiceManageTeam manageTeam;
	private String serviceObjects;
	private String serviceJoiners;
	private String serviceMembers;
	private String occurPlace;
	private String serviceContent;
	private Organization organization;
	private PropertyDict visitSituation;
	private String attachmentName;
	/**
	 * Starts as null, unlike attachments below, so callers must check the result of
	 * getServiceRecordAttachments for null.
	 */
	private List<ServiceRecordAttachment> serviceRecordAttachments;
	/**
	 * Starts as an empty list, so getAttachments returns a non-null list until setAttachments is
	 * given null.
	 */
	private List<ServiceRecordAttachment> attachments = new ArrayList<ServiceRecordAttachment>();
	/**
	 * A Boolean wrapper, so null is a third state besides true and false, and unboxing it while
	 * null throws.
	 */
	private Boolean isCreatePeopleLog;

	public String getServiceJoiners() {
		return serviceJoiners;
	}

	public void setServiceJoiners(String serviceJoiners) {
		this.serviceJoiners = serviceJoiners;
	}

	public PropertyDict getVisitSituation() {
		return visitSituation;
	}

	/**
	 * The argument is named attentionLevel but is stored as the visit situation.
	 */
	public void setVisitSituation(PropertyDict attentionLevel) {
		this.visitSituation = attentionLevel;
	}

	public String getOrgInternalCode() {
		return orgInternalCode;
	}

	public ServiceManageTeam getManageTeam() {
		return manageTeam;
	}

	public Date getOccurDate() {
		return occurDate;
	}

	public String getOccurPlace() {
		return occurPlace;
	}

	public String getServiceMembers() {
		return serviceMembers;
	}

	public String getServiceObjects() {
		return serviceObjects;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public Organization getOrganization() {
		return organization;
	}

	public void setOrgInternalCode(String orgInternalCode) {
		this.orgInternalCode = orgInternalCode;
	}

	public void setManageTeam(ServiceManageTeam manageTeam) {
		this.manageTeam = manageTeam;
	}

	public void setOccurDate(Date occurDate) {
		this.occurDate = occurDate;
	}

	public void setOccurPlace(String occurPlace) {
		this.occurPlace = occurPlace;
	}

	public void setServiceMembers(String serviceMembers) {
		this.serviceMembers = serviceMembers;
	}

	public void setServiceObjects(String serviceObjects) {
		this.serviceObjects = serviceObjects;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	/**
	 * Replaces the list reference and drops the initial empty list; existing entries are not
	 * merged in.
	 */
	public void setAttachments(List<ServiceRecordAttachment> attachments) {
		this.attachments = attachments;
	}

	public List<ServiceRecordAttachment> getServiceRecordAttachments() {
		return serviceRecordAttachments;
	}

	public void setServiceRecordAttachments(
			List<ServiceRecordAttachment> serviceRecordAttachments) {
		this.serviceRecordAttachments = serviceRecordAttachments;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this record.
	 */
	public List<ServiceRecordAttachment> getAttachments() {
		return attachments;
	}

	public Boolean getIsCreatePeopleLog() {
		return isCreatePeopleLog;
	}

	public void setIsCreatePeopleLog(Boolean isCreatePeopleLog) {
		this.isCreatePeopleLog = isCreatePeopleLog;
	}

	public int getInternalId() {
		return internalId;
	}

	public void setInternalId(int internalId) {
		this.internalId = internalId;
	}

	public int getIssueId() {
		return issueId;
	}

	public void setIssueId(int issueId) {
		this.issueId = issueId;
	}

	public int getIssueNewId() {
		return issueNewId;
	}

	public void setIssueNewId(int issueNewId) {
		this.issueNewId = issueNewId;
	}

	public int getIssueStepId() {
		return issueStepId;
	}

	public void setIssueStepId(int issueStepId) {
		this.issueStepId = issueStepId;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

}
