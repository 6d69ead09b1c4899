/*
 * Holds one issue entry as a list shows it, on top of BaseDomain: identity and serial number,
 * subject and content, status, organization names, deadline day counts, evaluation, signing and
 * dispatch details, and two lists of IssueAttachFile. Almost every member is a getter or setter
 * over its own field, so values change only when a caller or Gson writes them. The one value with
 * logic is status, stored as an Object, which the three setStatus overloads or Gson fill.
 * getStatus turns it into an int, with a separate Number path when PublishArea reports ChongQing
 * as the target area, and getStatusString returns its text. The inner IssueEvaluate class carries
 * just an int id.
 */
package com.aldelin.ecommunity.plugin.place.entity.safety_check;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.mobile.library.entity.IssueAction;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.model.Organization;

import java.util.Date;
import java.util.List;

/**
 * 问题列表项
 * 
 */
public class IssueListItem extends BaseDomain {

	private static final long serialVersionUID = 1L;

	private Long issueId;

	private String serialNumber;

	private String subject;

	/**
	 * Shared by getStatus, getStatusString and the three setStatus overloads. It may hold an
	 * Integer, a String, a Double from Gson or any other object, and stays null until one of them
	 * sets it. Being protected, it can also be written directly by subclasses.
	 */
	protected Object status;

	private int assignDays;

	private String currentOrgDisplayName;

	private String lastOrgDisplayName;

	/**
	 * Starts true, so an item counts as clickable until setClickEnable(false) is called.
	 */
	private boolean clickEnable = true;

	private long issueLogId;

	private long supervisionState;

	private long dealState;

	private long urgent;

	private IssueEvaluate issueEvaluate;

	private Date dealTime;

	private String sourceMobile;

	private String sourcePerson;

	private int delayDays;// 延期审批

	private int limitDays;// 最大处理期限

	private int normalDays;// 处理期限

	private int overDay;// 超期还是未到期

	private int remainingDay; // 剩余天数

	private IssueAction operateForSupervision;

	// 事件的步骤状态id
	private int issueStepId;

	private Organization occurOrg;

	private Date occurDate;

	private String issueContent;

	// 超期预警标志
	private Integer earingWarn;

	// 延期的状态
	private Integer delayState;

	// 评价内容
	private String evaluateContent;

	// 评价时间
	private String evaluateTime;

	// 评价类型
	private long evaluateType;

	// 评价的id
	private Integer issueEvaluateId;

	// 属于什么类别
	private Integer publicltycass;

	// 当前事件在列表的位置
	private int originalIndex;

	/**
	 * Starts false until setReadState(true) or the JSON sets it.
	 */
	private boolean readState;

	// 是否已签收的状态
	private String signState;

	// 签收人
	private String signer;

	// 签收日期
	private Date signDate;

	// 发文附件列表
	private List<IssueAttachFile> docFilesList;

	private Integer documentsHasOrgId;

	// 发文时间
	private Date dispatchDate;

	private boolean replystate;

	private String contents;

	private String dispatchState;

	private String dispatchUnit;

	private String documentNo;

	private long orgId;

	private long organizationId;

	private PropertyDict secretDegree;

	private boolean synchroDocs;

	private String theme;

	private String title;

	private PropertyDict urgentDegree;

	private Integer delayStatus;

	private Date lastdealdate;// 最后办理时间

	/**
	 * Kept apart from attachFilesCount, which is an Integer and stays null unless set. Nothing in
	 * this class updates that count when this list changes, so the two can disagree.
	 */
	private List<IssueAttachFile> attachFiles;

	private Integer attachFilesCount;

	private boolean isSearchSolr;

	private boolean isdelete;

	private String occurDateString;

	public Date getLastdealdate() {
		return lastdealdate;
	}

	public void setLastdealdate(Date lastdealdate) {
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

	/**
	 * No method here derives remainingDay, overDay or the other day counts from dates or from each
	 * other. Each one holds whatever its setter or the parsed JSON gave it.
	 */
	public int getRemainingDay() {
		return remainingDay;
	}

	public void setRemainingDay(int remainingDay) {
		this.remainingDay = remainingDay;
	}

	/**
	 * Two setIssueId overloads fill the same Long field. This one can store null, while the long
	 * overload below always stores a boxed value.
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

	/**
	 * Returns null until an id is set, so assigning the result to a long then throws
	 * NullPointerException.
	 */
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
	 * Gives status as an int whatever form it was stored in; null gives 0.
	 */
	public int getStatus() {
		// Stays 0 when status is null in either area, because null is never an instance of Number
		// and the null check skips parsing.
		int data = 0;
		// In the ChongQing area a numeric status is read as a Number; a String or null is handled
		// below like elsewhere.
		if (PublishArea.isTargetArea(PublishArea.ChongQing) && status instanceof Number) {
			// Uses longValue and then a cast to int, so a Double 3.7 gives 3, and a Long beyond
			// the int range keeps only its low 32 bits.
			return (int) ((Number) status).longValue();
		} else {
			if (status != null) {
				// A Double is truncated, so 4.9 gives 4. Anything else goes through its text, so
				// Integer 5, Long 5 and the String "5" all give 5. Text that is not a whole
				// number, such as "5.0" from a Float or "open", makes Integer.valueOf throw
				// NumberFormatException.
				data = status instanceof Double ? ((Double) status).intValue()
						: Integer.valueOf(status.toString());
			}
		}
		return data;
	};

	/**
	 * Stores a boxed Integer, which getStatus reads through the parse branch and getStatusString
	 * returns as text.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public Date getOccurDate() {
		return occurDate;
	}

	public void setOccurDate(Date occurDate) {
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

	public Date getDealTime() {
		return dealTime;
	}

	public void setDealTime(Date dealTime) {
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
	 * Static accessor for the fixed serialVersionUID, which is always 1L.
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

	public int getIssueStepId() {
		return issueStepId;
	}

	public void setIssueStepId(int issueStepId) {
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

	public Date getSignDate() {
		return signDate;
	}

	public void setSignDate(Date signDate) {
		this.signDate = signDate;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this item.
	 */
	public List<IssueAttachFile> getDocFilesList() {
		return docFilesList;
	}

	/**
	 * Keeps the caller's list reference, not a copy.
	 */
	public void setDocFilesList(List<IssueAttachFile> docFilesList) {
		this.docFilesList = docFilesList;
	}

	public void setDocumentsHasOrgId(Integer documentsHasOrgId) {
		this.documentsHasOrgId = documentsHasOrgId;
	}

	public Date getDispatchDate() {
		return dispatchDate;
	}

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
	 * The status as text, also for a number stored by setStatus(int) or by Gson; null when no
	 * status was set.
	 */
	public String getStatusString() {
		// Uses the stored object's own text, so a Double 3.0 filled in by Gson comes back as
		// "3.0", while getStatus gives 3.
		return status == null ? null : status.toString();
	}

	/**
	 * A string such as "12" reads back as 12 from getStatus and unchanged from getStatusString. A
	 * non-numeric string is kept as it is, but makes getStatus throw.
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
	 * Null until either setDocumentsHasOrgId overload has run, or after null was set.
	 */
	public Integer getDocumentsHasOrgId() {
		return documentsHasOrgId;
	}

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

	public Integer getDelayStatus() {
		return delayStatus;
	}

	public void setDelayStatus(Integer delayStatus) {
		this.delayStatus = delayStatus;
	}

	/**
	 * Same reference handling as docFilesList: the returned list is the stored one.
	 */
	public List<IssueAttachFile> getAttachFiles() {
		return attachFiles;
	}

	public void setAttachFiles(List<IssueAttachFile> attachFiles) {
		this.attachFiles = attachFiles;
	}

	public Integer getAttachFilesCount() {
		return attachFilesCount;
	}

	public void setAttachFilesCount(Integer attachFilesCount) {
		this.attachFilesCount = attachFilesCount;
	}

	/**
	 * Takes any object. getStatus reads a Number directly in the ChongQing area; otherwise it
	 * truncates a Double or parses the object's toString(), so that text must be a whole number.
	 */
	public void setStatus(Object status) {
		this.status = status;
	}

	public boolean isSearchSolr() {
		return isSearchSolr;
	}

	/**
	 * Writes the isSearchSolr field, whose getter is isSearchSolr(). Gson ignores these accessors
	 * and binds the field by its own name.
	 */
	public void setSearchSolr(boolean searchSolr) {
		isSearchSolr = searchSolr;
	}

	public boolean isdelete() {
		return isdelete;
	}

	public void setIsdelete(boolean isdelete) {
		this.isdelete = isdelete;
	}

	public String getOccurDateString() {
		return occurDateString;
	}

	public void setOccurDateString(String occurDateString) {
		this.occurDateString = occurDateString;
	}

	/**
	 * Non-static inner class holding only an int id, so code that creates one needs an enclosing
	 * IssueListItem, as in item.new IssueEvaluate(). No other member here reads the id.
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
}
