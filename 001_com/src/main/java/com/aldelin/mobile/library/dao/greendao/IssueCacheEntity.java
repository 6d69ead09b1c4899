/*
 * Holds the data of one issue being created as mutable fields, almost all of them strings,
 * including coordinates, counts, flags and file lists. The twenty-three-argument constructor sets
 * every field except selectOrgId. selectOrgId is an Organization object that can only be set
 * through its setter, so an entity built that way starts with no selected organization. Nothing
 * here parses or checks values; callers decide the formats.
 */
package com.aldelin.mobile.library.dao.greendao;

import com.aldelin.mobile.library.model.Organization;

/**
 * 创建事件
 */
public class IssueCacheEntity {

    /**
     * Row key; stays null with the no-argument constructor.
     */
    private Long id;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 标题
     */
    private String subject;
    /**
     * 事件发生地机构
     */
    private String occurOrgId;
    /**
     * 所选事件所属性id
     */
    private String issueKindId;
    // 机构内码
    private String occurOrgInternalCode;
    // 发生地址
    private String occurLocation;
    // 相关人
    private String mainCharacters;
    // 事件内容
    private String issueContent;
    // 事件涉及人
    private String relatePeopleCount;
    // 是否紧急
    private String isEmergency;
    // 重要程度
    private String important;
    // 经纬度
    private String lon;
    /**
     * Kept as text like lon, so any numeric use needs the caller to parse it.
     */
    private String lat;
    // 发生时间
    private String occurDate;
    // 唯一标示符
    private String uniqueIdForMobile;
    // 往后台传的FILES中的文件IDS
    private String files;
    /**
     * Names of the two category levels; firstTypeId and secondTypeId hold the matching ids, and
     * nothing here keeps a name and its id in step.
     */
    private String firstType;
    private String secondType;
    // 上传图片地址array
    private String imgFileArray;
    // 上传声音地址array
    private String soundFileArray;
    private String firstTypeId;
    private String secondTypeId;
    /**
     * The only field that is an object rather than a String, and the only one the full constructor
     * leaves out.
     */
    private Organization selectOrgId;

    /**
     * Returns an Organization object; null unless setSelectOrgId was called on this instance.
     */
    public Organization getSelectOrgId() {
        return selectOrgId;
    }

    /**
     * Stores the reference passed in, so later changes to that Organization show through this
     * entity.
     */
    public void setSelectOrgId(Organization selectOrgId) {
        this.selectOrgId = selectOrgId;
    }

    public IssueCacheEntity() {
    }

    /**
     * Sets only the key; every other field, selectOrgId included, stays null.
     */
    public IssueCacheEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments map one-to-one onto fields in declaration order; selectOrgId is not among them and
     * stays null.
     */
    public IssueCacheEntity(Long id, String userName, String subject, String occurOrgId, String issueKindId, String occurOrgInternalCode, String occurLocation, String mainCharacters, String issueContent, String relatePeopleCount, String isEmergency, String important, String lon, String lat, String occurDate, String uniqueIdForMobile, String files, String firstType, String secondType, String imgFileArray, String soundFileArray, String firstTypeId, String secondTypeId) {
        this.id = id;
        this.userName = userName;
        this.subject = subject;
        this.occurOrgId = occurOrgId;
        this.issueKindId = issueKindId;
        this.occurOrgInternalCode = occurOrgInternalCode;
        this.occurLocation = occurLocation;
        this.mainCharacters = mainCharacters;
        this.issueContent = issueContent;
        // A count held as a String, so no range or numeric check happens here.
        this.relatePeopleCount = relatePeopleCount;
        // A flag kept as text rather than a boolean; this class sets no allowed values.
        this.isEmergency = isEmergency;
        this.important = important;
        this.lon = lon;
        this.lat = lat;
        this.occurDate = occurDate;
        this.uniqueIdForMobile = uniqueIdForMobile;
        // Three file fields are each one String; how several entries are joined inside it is up to
        // the caller.
        this.files = files;
        this.firstType = firstType;
        this.secondType = secondType;
        this.imgFileArray = imgFileArray;
        this.soundFileArray = soundFileArray;
        this.firstTypeId = firstTypeId;
        this.secondTypeId = secondTypeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters store the value exactly as given, null or empty included, with no validation.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOccurOrgId() {
        return occurOrgId;
    }

    public void setOccurOrgId(String occurOrgId) {
        this.occurOrgId = occurOrgId;
    }

    public String getIssueKindId() {
        return issueKindId;
    }

    public void setIssueKindId(String issueKindId) {
        this.issueKindId = issueKindId;
    }

    public String getOccurOrgInternalCode() {
        return occurOrgInternalCode;
    }

    public void setOccurOrgInternalCode(String occurOrgInternalCode) {
        this.occurOrgInternalCode = occurOrgInternalCode;
    }

    public String getOccurLocation() {
        return occurLocation;
    }

    public void setOccurLocation(String occurLocation) {
        this.occurLocation = occurLocation;
    }

    public String getMainCharacters() {
        return mainCharacters;
    }

    public void setMainCharacters(String mainCharacters) {
        this.mainCharacters = mainCharacters;
    }

    public String getIssueContent() {
        return issueContent;
    }

    public void setIssueContent(String issueContent) {
        this.issueContent = issueContent;
    }

    public String getRelatePeopleCount() {
        return relatePeopleCount;
    }

    public void setRelatePeopleCount(String relatePeopleCount) {
        this.relatePeopleCount = relatePeopleCount;
    }

    public String getIsEmergency() {
        return isEmergency;
    }

    public void setIsEmergency(String isEmergency) {
        this.isEmergency = isEmergency;
    }

    public String getImportant() {
        return important;
    }

    public void setImportant(String important) {
        this.important = important;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getOccurDate() {
        return occurDate;
    }

    public void setOccurDate(String occurDate) {
        this.occurDate = occurDate;
    }

    public String getUniqueIdForMobile() {
        return uniqueIdForMobile;
    }

    public void setUniqueIdForMobile(String uniqueIdForMobile) {
        this.uniqueIdForMobile = uniqueIdForMobile;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getFirstType() {
        return firstType;
    }

    public void setFirstType(String firstType) {
        this.firstType = firstType;
    }

    public String getSecondType() {
        return secondType;
    }

    public void setSecondType(String secondType) {
        this.secondType = secondType;
    }

    public String getImgFileArray() {
        return imgFileArray;
    }

    public void setImgFileArray(String imgFileArray) {
        this.imgFileArray = imgFileArray;
    }

    public String getSoundFileArray() {
        return soundFileArray;
    }

    public void setSoundFileArray(String soundFileArray) {
        this.soundFileArray = soundFileArray;
    }

    public String getFirstTypeId() {
        return firstTypeId;
    }

    public void setFirstTypeId(String firstTypeId) {
        this.firstTypeId = firstTypeId;
    }

    public String getSecondTypeId() {
        return secondTypeId;
    }

    /**
     * Last of the id setters; like the rest it does not touch the matching secondType name.
     */
    public void setSecondTypeId(String secondTypeId) {
        this.secondTypeId = secondTypeId;
    }
}
