/*
 * Holds the record of a person released from imprisonment or labour education, adding release,
 * resettlement, re-offence and helper-contact fields to what MCountrymen supplies. Most members
 * are plain getters and setters, but a few derive their result: the isExpired value is recomputed
 * from releaseOrBackDate and the current clock, and the repeat and re-offence flags are turned
 * into non-null booleans on read. Because the expiry value depends on releaseOrBackDate, that date
 * must be set before setIsExpired or isPositiveInfo is called for the result to reflect it.
 */
package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

import java.util.Date;

/**
 *刑释解教人员
 *
 */
public class PositiveInfo extends MCountrymen {
    /**提标*/
    private PropertyDict controlledStandards;
    /**未安置原因*/
    private String noResettlementReason;
    /**是否重点在管*/
    private boolean isOutControl;
    /**是否有劳教记录*/
    private boolean isReLabour;
    /** 刑期*/
    private String imprisonmentDate;
    /** 是否累犯*/
    private String isRepeat;
    /**案由 */
    private String caseReason;
    /**安置情况 */
    private PropertyDict resettlement;
    /**入住车刑释人员安置基地时间 */
    private Date resettlementDate;
    /**是否累犯时的罪名 */
    private String reCrimeName;
    /**是否有重新犯罪*/
    private Boolean isCrime;
    /**重新犯罪日期*/
    private Date crimeDate;
    /**重新犯罪行为*/
    private String criminalBehavior;
    /**是否衔接 */
    private String isConnection;
    /**原从事职业 */
    private PropertyDict agoProfession;
    /**教育人员*/
    private String helpEducator;
    /**教育人电话*/
    private String educatorTelephone;
    /**教育人手机号码*/
    private String educatorMobileNumber;

    public PropertyDict getResettlement() {
        return resettlement;
    }

    public void setResettlement(PropertyDict resettlement) {
        this.resettlement = resettlement;
    }
    /**
     * Holds a millisecond span, not a flag; it stays null until isPositiveInfo runs with a release
     * date present.
     */
    private Long isExpired;

    public Long getIsExpired() {
        return isExpired;
    }

    /**
     * The argument is ignored and the field is filled from isPositiveInfo instead. Calling this
     * with any value, null included, stores the distance between releaseOrBackDate and now, or
     * keeps the old value when no release date is set.
     */
    public void setIsExpired(Long isExpired) {
        this.isExpired = isPositiveInfo();
    }

    //是否过期
    public Long isPositiveInfo() {
        if (this.getReleaseOrBackDate() != null) {
            isExpired = Math.abs(this.getReleaseOrBackDate().getTime()
                    - new Date().getTime());
        }
        return isExpired;
    }

    private Date releaseOrBackDate;//释放或回归社会日期

    public Date getReleaseOrBackDate() {
        return releaseOrBackDate;
    }
    public void setReleaseOrBackDate(Date releaseOrBackDate) {
        this.releaseOrBackDate = releaseOrBackDate;
    }
    /**
     * isRepeat is kept as a String but read as a Boolean: only the exact strings 1 and true give
     * true, so null, 0, TRUE or yes all read as false.
     */
    public Boolean getIsRepeat() {
        return "1".equals(isRepeat) || "true".equals(isRepeat);
    }
    public void setIsRepeat(String isRepeat) {
        this.isRepeat = isRepeat;
    }

    public Date getResettlementDate() {
        return resettlementDate;
    }

    public void setResettlementDate(Date resettlementDate) {
        this.resettlementDate = resettlementDate;
    }
    public String getReCrimeName() {
        return reCrimeName;
    }
    public void setReCrimeName(String reCrimeName) {
        this.reCrimeName = reCrimeName;
    }

    /**
     * The outControl and reLabour flags are primitives, so they read as false when never set.
     */
    public boolean isOutControl() {
        return isOutControl;
    }

    public void setOutControl(boolean isOutControl) {
        this.isOutControl = isOutControl;
    }

    public boolean isReLabour() {
        return isReLabour;
    }
    public void setReLabour(boolean isReLabour) {
        this.isReLabour = isReLabour;
    }

    public PropertyDict getControlledStandards() {
        return controlledStandards;
    }
    public void setControlledStandards(PropertyDict controlledStandards) {
        this.controlledStandards = controlledStandards;
    }
    public String getIsConnection() {
        return isConnection;
    }
    public void setIsConnection(String isConnection) {
        this.isConnection = isConnection;
    }

    private PropertyDict teachType;//刑释解教人员分类

    public PropertyDict getTeachType() {
        return teachType;
    }
    public void setTeachType(PropertyDict teachType) {
        this.teachType = teachType;
    }
    public String getHouseholdId() {
        return householdId;
    }
    public void setHouseholdId(String householdId) {
        this.householdId = householdId;
    }

    private String householdId;//家庭关联ID

    private String nativePlace;//籍贯
    public String getNativePlace() {
        return nativePlace;
    }
    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }
    public String getLaborEduAddress() {
        return laborEduAddress;
    }
    public void setLaborEduAddress(String laborEduAddress) {
        this.laborEduAddress = laborEduAddress;
    }
    public String getImprisonmentDate() {
        return imprisonmentDate;
    }
    public void setImprisonmentDate(String imprisonmentDate) {
        this.imprisonmentDate = imprisonmentDate;
    }
    public String getCaseReason() {
        return caseReason;
    }
    public void setCaseReason(String caseReason) {
        this.caseReason = caseReason;
    }
    public PropertyDict getAgoProfession() {
        return agoProfession;
    }
    public void setAgoProfession(PropertyDict agoProfession) {
        this.agoProfession = agoProfession;
    }

    private String laborEduAddress;//劳教地
    public String getNoResettlementReason() {
        return noResettlementReason;
    }
    public void setNoResettlementReason(String noResettlementReason) {
        this.noResettlementReason = noResettlementReason;
    }
    public String getHelpEducator() {
        return helpEducator;
    }
    public void setHelpEducator(String helpEducator) {
        this.helpEducator = helpEducator;
    }
    public String getEducatorTelephone() {
        return educatorTelephone;
    }
    public void setEducatorTelephone(String educatorTelephone) {
        this.educatorTelephone = educatorTelephone;
    }
    public String getEducatorMobileNumber() {
        return educatorMobileNumber;
    }
    public void setEducatorMobileNumber(String educatorMobileNumber) {
        this.educatorMobileNumber = educatorMobileNumber;
    }
    /**
     * A null isCrime reads as false, so callers never get null back even though the setter accepts
     * it.
     */
    public Boolean getIsCrime() {
        return isCrime == null ? false : isCrime;
    }
    public void setIsCrime(Boolean isCrime) {
        this.isCrime = isCrime;
    }
    public Date getCrimeDate() {
        return crimeDate;
    }
    public void setCrimeDate(Date crimeDate) {
        this.crimeDate = crimeDate;
    }
    public String getCriminalBehavior() {
        return criminalBehavior;
    }
    public void setCriminalBehavior(String criminalBehavior) {
        this.criminalBehavior = criminalBehavior;
    }
}
