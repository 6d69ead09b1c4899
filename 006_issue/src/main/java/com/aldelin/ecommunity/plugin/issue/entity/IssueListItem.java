/*
 * Holds the data of one issue row as a mutable bean on top of BaseDomain, and most of its members
 * are getter and setter pairs that store and return a field with no checks or copies. Status is
 * the one field with logic: it is kept as an Object so a number or a text value can sit in it, and
 * getStatus() turns it into an int while getStatusString() gives its text. issueId and
 * documentsHasOrgId each have two setter overloads, one primitive and one boxed, that write the
 * same field. The nested IssueEvaluate class is an inner, non-static holder for an id. No method
 * depends on another having run first; for status, the last setter called decides what both
 * getters return.
 */
package com.aldelin.ecommunity.plugin.issue.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.mobile.library.entity.IssueAction;
import com.aldelin.mobile.library.model.Organization;

import java.util.Date;
import java.util.List;

public class IssueListItem extends BaseDomain {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so it stays null until a setter runs and getIssueId() then returns null; unboxing
	 * that result into a long throws NullPointerException.
	 */
	private Long issueId;
	private String serialNumber;
	private String subject;
	/**
	 * Holds an Integer, a String, or a Double when filled from parsed data. getStatus() accepts
	 * only some of these forms.
	 */
	private Object status;
	/**
	 * Dates and times here are kept as plain strings, except dispatchDate; nothing in this class
	 * parses or checks their format.
	 */
	private String occurDate;
	private String currentOrgDisplayName;
	private String lastOrgDisplayName;
	private String dealTime;
	private String lastdealdate;
	private String sourcePerson;
	private String sourceMobile;
	/**
	 * orgId and organizationId are separate fields that start at 0; setting one leaves the other
	 * unchanged.
	 */
	private long orgId;
	private long organizationId;

	private long issueLogId;
	private long supervisionState;
	private long urgent;

	private int originalIndex;

	private String dispatchState;
	private String dispatchUnit;

	private boolean readState;

	private String evaluateContent;
	private String evaluateTime;
	private long evaluateType;

	private IssueAction operateForSupervision;
	private Organization occurOrg;
	private Organization createOrg;
	private String issueContent;
	/**
	 * Kept apart from the issueEvaluate object: setIssueEvaluateId() does not touch issueEvaluate,
	 * and setIssueEvaluate() does not change this id.
	 */
	private Integer issueEvaluateId;

	private long dealState;
	private long issueStepId;
	private Integer earingWarn;
	private IssueEvaluate issueEvaluate;

	/**
	 * 签收时间
	 */
	private String signDate;
	/**
	 * 签收人
	 */
	private String signer;
	// 所属公共事务问题
	private Integer publicltycass;
	/**
	 * Boxed, so unlike the int fields below it starts as null rather than 0.
	 */
	private Integer documentsHasOrgId;
	private String theme;
	private String title;
	private String contents;
	private PropertyDict urgentDegree;
	private PropertyDict secretDegree;
	private String domainName;
	private String signState;
	private String documentNo;
	private Date dispatchDate;
	private boolean replystate;
	/**
	 * These day counts start at 0 and are set independently; no method here derives one from
	 * another, for example remainingDay is not computed from limitDays and overDay.
	 */
	private int assignDays;
	private int remainingDay;
	private int delayDays;
	private int limitDays;
	private int normalDays;
	private int overDay;
	/**
	 * delayState and delayStatus are two separate Integer fields with their own accessors; each
	 * stays null until its setter runs.
	 */
	private Integer delayState;
	private EmergencyIssue emergencyIssue;
	/**
	 * The only instance field with an initializer, so a new item is clickable by default while
	 * every other boolean here starts as false.
	 */
	private boolean clickEnable = true;
	private Integer delayStatus;
	private boolean notDealAddIssue;
	/**
	 * The three file lists are independent; attachFilesList takes any element type while the other
	 * two hold IssueAttachFile. Their setters keep the caller's list itself, so later edits to
	 * that list show through the getters.
	 */
	private List<Object> attachFilesList;
	private List<IssueAttachFile> docFilesList;
	private List<IssueAttachFile> attachFiles;
	private boolean synchroDocs;

	public EmergencyIssue getEmergencyIssue() {
		return emergencyIssue;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setEmergencyIssue(EmergencyIssue emergencyIssue) {
		this.emergencyIssue = emergencyIssue;
	}

	public boolean getNotDealAddIssue() {
		return notDealAddIssue;
	}

	public void setNotDealAddIssue(boolean notDealAddIssue) {
		this.notDealAddIssue = notDealAddIssue;
	}

	public Organization getCreateOrg() {
		return createOrg;
	}

	public void setCreateOrg(Organization createOrg) {
		this.createOrg = createOrg;
	}

	public String getLastdealdate() {
		return lastdealdate;
	}

	public void setLastdealdate(String lastdealdate) {
		this.lastdealdate = lastdealdate;
	}

	public int getAssignDays() {
		return assignDays;
	}

	public void setAssignDays(int assignDays) {
		this.assignDays = assignDays;
	}

	public int getDelayDays() {
		return delayDays;
	}

	public void setDelayDays(int delayDays) {
		this.delayDays = delayDays;
	}

	public int getLimitDays() {
		return limitDays;
	}

	public void setLimitDays(int limitDays) {
		this.limitDays = limitDays;
	}

	public int getNormalDays() {
		return normalDays;
	}

	public void setNormalDays(int normalDays) {
		this.normalDays = normalDays;
	}

	public int getOverDay() {
		return overDay;
	}

	public void setOverDay(int overDay) {
		this.overDay = overDay;
	}

	public int getRemainingDay() {
		return remainingDay;
	}

	public void setRemainingDay(int remainingDay) {
		this.remainingDay = remainingDay;
	}

	/**
	 * A Long argument, including null, binds to this overload; a long or int argument binds to
	 * setIssueId(long), and both write the same field.
	 */
	public void setIssueId(Long issueId) {
		this.issueId = issueId;
	}

	public boolean isClickEnable() {
		return clickEnable;
	}

	public void setClickEnable(boolean clickEnable) {
		this.clickEnable = clickEnable;
	}

	public IssueEvaluate getIssueEvaluate() {
		return issueEvaluate;
	}

	public void setIssueEvaluate(IssueEvaluate issueEvaluate) {
		this.issueEvaluate = issueEvaluate;
	}

	public Long getIssueId() {
		return issueId;
	}

	public void setIssueId(long issueId) {
		this.issueId = issueId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Converts the stored status to an int: null gives 0, a Double is truncated, and anything else
	 * is turned to text and parsed. Traces: Integer 5 becomes "5" and then 5; the String "2" gives
	 * 2; a Double 3.7 gives 3.
	 */
	public int getStatus() {
		if (status == null) {
			return 0;
		} else if (status instanceof Double) {
			// intValue() drops the fraction toward zero, so -1.5 gives -1, and a value beyond the
			// int range is clamped to Integer.MAX_VALUE or Integer.MIN_VALUE rather than failing.
			return ((Double) status).intValue();
		} else {
			// Integer.valueOf parses base-10 text only, so a String such as "2.0", " 2" or a word
			// throws NumberFormatException, as does a number outside the int range; the result is
			// unboxed to int.
			return Integer.valueOf(status.toString());
		}
	}

	/**
	 * The int is boxed to an Integer, so getStatus() later takes the text-and-parse branch and
	 * getStatusString() returns its digits, for example 4 gives "4".
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getOccurDate() {
		return occurDate;
	}

	public void setOccurDate(String occurDate) {
		this.occurDate = occurDate;
	}

	public String getCurrentOrgDisplayName() {
		return currentOrgDisplayName;
	}

	public void setCurrentOrgDisplayName(String currentOrgDisplayName) {
		this.currentOrgDisplayName = currentOrgDisplayName;
	}

	public String getLastOrgDisplayName() {
		return lastOrgDisplayName;
	}

	public void setLastOrgDisplayName(String lastOrgDisplayName) {
		this.lastOrgDisplayName = lastOrgDisplayName;
	}

	public String getDealTime() {
		return dealTime;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public String getSourcePerson() {
		return sourcePerson;
	}

	public void setSourcePerson(String sourcePerson) {
		this.sourcePerson = sourcePerson;
	}

	public String getSourceMobile() {
		return sourceMobile;
	}

	public void setSourceMobile(String sourceMobile) {
		this.sourceMobile = sourceMobile;
	}

	public long getIssueLogId() {
		return issueLogId;
	}

	public void setIssueLogId(long issueLogId) {
		this.issueLogId = issueLogId;
	}

	public long getSupervisionState() {
		return supervisionState;
	}

	public void setSupervisionState(long supervisionState) {
		this.supervisionState = supervisionState;
	}

	public long getUrgent() {
		return urgent;
	}

	public void setUrgent(long urgent) {
		this.urgent = urgent;
	}

	public long getDealState() {
		return dealState;
	}

	public void setDealState(long dealState) {
		this.dealState = dealState;
	}

	/**
	 * Static, so it is called on the class; it returns the constant 1 declared at the top and
	 * reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public IssueAction getOperateForSupervision() {
		return operateForSupervision;
	}

	public void setOperateForSupervision(IssueAction operateForSupervision) {
		this.operateForSupervision = operateForSupervision;
	}

	public long getIssueStepId() {
		return issueStepId;
	}

	public void setIssueStepId(long issueStepId) {
		this.issueStepId = issueStepId;
	}

	public Organization getOccurOrg() {
		return occurOrg;
	}

	public void setOccurOrg(Organization occurOrg) {
		this.occurOrg = occurOrg;
	}

	public String getIssueContent() {
		return issueContent;
	}

	public void setIssueContent(String issueContent) {
		this.issueContent = issueContent;
	}

	public Integer getEaringWarn() {
		return earingWarn;
	}

	public void setEaringWarn(Integer earingWarn) {
		this.earingWarn = earingWarn;
	}

	public Integer getDelayState() {
		return delayState;
	}

	public void setDelayState(Integer delayState) {
		this.delayState = delayState;
	}

	public String getEvaluateContent() {
		return evaluateContent;
	}

	public void setEvaluateContent(String evaluateContent) {
		this.evaluateContent = evaluateContent;
	}

	public String getEvaluateTime() {
		return evaluateTime;
	}

	public void setEvaluateTime(String evaluateTime) {
		this.evaluateTime = evaluateTime;
	}

	public void setEvaluateType(long evaluateType) {
		this.evaluateType = evaluateType;
	}

	public long getEvaluateType() {
		return evaluateType;
	}

	public List<Object> getAttachFilesList() {
		return attachFilesList;
	}

	public void setAttachFilesList(List<Object> attachFilesList) {
		this.attachFilesList = attachFilesList;
	}

	/**
	 * Non-static inner class: each instance holds a reference to an enclosing IssueListItem, so
	 * outside code must create it as item.new IssueEvaluate(). Its id is an int and reads 0 until
	 * set.
	 */
	public class IssueEvaluate {
		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}

	public Integer getIssueEvaluateId() {
		return issueEvaluateId;
	}

	public void setIssueEvaluateId(Integer issueEvaluateId) {
		this.issueEvaluateId = issueEvaluateId;
	}

	public Integer getPublicltycass() {
		return publicltycass;
	}

	public void setPublicltycass(Integer publicltycass) {
		this.publicltycass = publicltycass;
	}

	public int getOriginalIndex() {
		return originalIndex;
	}

	public void setOriginalIndex(int originalIndex) {
		this.originalIndex = originalIndex;
	}

	public boolean isReadState() {
		return readState;
	}

	public void setReadState(boolean readState) {
		this.readState = readState;
	}

	public String getSigner() {
		return signer;
	}

	public void setSigner(String signer) {
		this.signer = signer;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public List<IssueAttachFile> getDocFilesList() {
		return docFilesList;
	}

	public void setDocFilesList(List<IssueAttachFile> docFilesList) {
		this.docFilesList = docFilesList;
	}

	public List<IssueAttachFile> getAttachFiles() {
		return attachFiles;
	}

	public void setAttachFiles(List<IssueAttachFile> attachFiles) {
		this.attachFiles = attachFiles;
	}

	/**
	 * There are two overloads, and passing a null Integer reaches this one; getDocumentsHasOrgId()
	 * then returns null.
	 */
	public void setDocumentsHasOrgId(Integer documentsHasOrgId) {
		this.documentsHasOrgId = documentsHasOrgId;
	}

	public Date getDispatchDate() {
		return dispatchDate;
	}

	/**
	 * Stores the caller's Date object, not a copy; since Date is mutable, later changes made
	 * through that reference change what getDispatchDate() returns.
	 */
	public void setDispatchDate(Date dispatchDate) {
		this.dispatchDate = dispatchDate;
	}

	public boolean isReplystate() {
		return replystate;
	}

	public void setReplystate(boolean replystate) {
		this.replystate = replystate;
	}

	/**
	 * This returns the status as text. If the status was set through setStatus(int) or arrived
	 * as a Double, its text form is returned. It returns null only when no status was set. Use
	 * getStatus() when a number is wanted.
	 */
	public String getStatusString() {
		return status == null ? null : status.toString();
	}

	/**
	 * Setting a String replaces any numeric status stored earlier, and the reverse holds for
	 * setStatus(int). getStatus() then cannot read every String form.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getDispatchState() {
		return dispatchState;
	}

	public void setDispatchState(String dispatchState) {
		this.dispatchState = dispatchState;
	}

	public String getDispatchUnit() {
		return dispatchUnit;
	}

	public void setDispatchUnit(String dispatchUnit) {
		this.dispatchUnit = dispatchUnit;
	}

	public String getDocumentNo() {
		return documentNo;
	}

	public void setDocumentNo(String documentNo) {
		this.documentNo = documentNo;
	}

	/**
	 * Null when it was never set or was set to null through the Integer overload.
	 */
	public Integer getDocumentsHasOrgId() {
		return documentsHasOrgId;
	}

	/**
	 * An int argument binds to this overload and is boxed into the field, so the getter then
	 * returns a non-null Integer.
	 */
	public void setDocumentsHasOrgId(int documentsHasOrgId) {
		this.documentsHasOrgId = documentsHasOrgId;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public long getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(long organizationId) {
		this.organizationId = organizationId;
	}

	public PropertyDict getSecretDegree() {
		return secretDegree;
	}

	public void setSecretDegree(PropertyDict secretDegree) {
		this.secretDegree = secretDegree;
	}

	public String getSignState() {
		return signState;
	}

	public void setSignState(String signState) {
		this.signState = signState;
	}

	public boolean isSynchroDocs() {
		return synchroDocs;
	}

	public void setSynchroDocs(boolean synchroDocs) {
		this.synchroDocs = synchroDocs;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public PropertyDict getUrgentDegree() {
		return urgentDegree;
	}

	public void setUrgentDegree(PropertyDict urgentDegree) {
		this.urgentDegree = urgentDegree;
	}

	/**
	 * Returns null until setDelayStatus runs; unboxing it into an int without a check would throw
	 * NullPointerException.
	 */
	public Integer getDelayStatus() {
		return delayStatus;
	}

	public void setDelayStatus(Integer delayStatus) {
		this.delayStatus = delayStatus;
	}
}
