/*
 * Describes an organization record on top of CommonNewOrganization, adding type and industry
 * dictionaries, contact details, registration and validity data, deregistration data, two Long
 * counts, pinyin strings, a GisInfo location and a visit situation. Nearly every accessor stores
 * or returns its field as given; the two pinyin setters are the exception and cut over-long input.
 * Date values are kept by reference, so changing a returned Date changes this record too.
 */
package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.domain.GisInfo;

import java.util.Date;

public class NewSocietyOrganizations extends CommonNewOrganization {
  private PropertyDict type; // 组织类型
  private String name; // 组织名称
  private String legalPerson; // 负责人
  private String legalPersonTelephone;
  private String legalPersonMobileNumber;
  private String address;
  private String chargeUnit;
  private String registrationNumber; // 统一社会信用代码证号
  private PropertyDict subType; // 行业类别
  /**
   * Start and end of validity are separate Date fields; no ordering between them is checked, and
   * an end that was never set stays null.
   */
  private Date validityStartDate; // 有效期起始时间
  private Date validityEndDate; // 有效期终止时间
  private String logOutReason; // 注销原因
  private Date logOutTime; // 注销时间
  /**
   * Wrapper Longs, so null means not set, which is distinct from a count of zero; partyNum behaves
   * the same.
   */
  private Long personNum;
  private Long partyNum;

  private String fullPinyin;
  private String simplePinyin;
  /**
   * Stored as the GisInfo object passed in, without copying; null is accepted.
   */
  private GisInfo gisInfo; //地图定位信息
  private String mainResponsibilities;// 主要职责
  private String uniscid;// 税务登记号

  /**
   * A PropertyDict like type and subType, so the stored value is a dictionary entry object rather
   * than free text.
   */
  private PropertyDict visitSituation;// 走访情况

  /**
   * Unlike the Date fields in this class, this time is held as a String, so whatever text the
   * caller supplies is stored without parsing or format checks.
   */
  private String lastRecordTime; //	最新记录时间

  public String getLastRecordTime() {
    return lastRecordTime;
  }

  public void setLastRecordTime(String lastRecordTime) {
    this.lastRecordTime = lastRecordTime;
  }


  public PropertyDict getVisitSituation() {
    return visitSituation;
  }

  public void setVisitSituation(PropertyDict visitSituation) {
    this.visitSituation = visitSituation;
  }

  public PropertyDict getType() {
    return type;
  }

  public void setType(PropertyDict type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLegalPerson() {
    return legalPerson;
  }

  public void setLegalPerson(String legalPerson) {
    this.legalPerson = legalPerson;
  }

  public String getLegalPersonTelephone() {
    return legalPersonTelephone;
  }

  public void setLegalPersonTelephone(String legalPersonTelephone) {
    this.legalPersonTelephone = legalPersonTelephone;
  }

  public String getLegalPersonMobileNumber() {
    return legalPersonMobileNumber;
  }

  public void setLegalPersonMobileNumber(String legalPersonMobileNumber) {
    this.legalPersonMobileNumber = legalPersonMobileNumber;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getFullPinyin() {
    return fullPinyin;
  }

  /**
   * Truncates to the first 30 chars: a 40-char value keeps chars 0 to 29, while null or anything
   * up to 30 chars is stored unchanged.
   */
  public void setFullPinyin(String fullPinyin) {
    if (fullPinyin == null || fullPinyin.length() <= 30) {
      this.fullPinyin = fullPinyin;
    } else {
      this.fullPinyin = fullPinyin.substring(0, 30);
    }
  }

  public String getSimplePinyin() {
    return simplePinyin;
  }

  /**
   * Same truncation with a limit of 10, so a 15-char value keeps its first 10 and null stays null.
   */
  public void setSimplePinyin(String simplePinyin) {
    if (simplePinyin == null || simplePinyin.length() <= 10) {
      this.simplePinyin = simplePinyin;
    } else {
      this.simplePinyin = simplePinyin.substring(0, 10);
    }
  }

  public String getChargeUnit() {
    return chargeUnit;
  }

  public String getRegistrationNumber() {
    return registrationNumber;
  }

  public void setChargeUnit(String chargeUnit) {
    this.chargeUnit = chargeUnit;
  }

  public void setRegistrationNumber(String registrationNumber) {
    this.registrationNumber = registrationNumber;
  }

  public PropertyDict getSubType() {
    return subType;
  }

  public void setSubType(PropertyDict subType) {
    this.subType = subType;
  }

  public Date getValidityStartDate() {
    return validityStartDate;
  }

  public Date getValidityEndDate() {
    return validityEndDate;
  }

  public void setValidityStartDate(Date validityStartDate) {
    this.validityStartDate = validityStartDate;
  }

  public void setValidityEndDate(Date validityEndDate) {
    this.validityEndDate = validityEndDate;
  }

  public String getLogOutReason() {
    return logOutReason;
  }

  public Date getLogOutTime() {
    return logOutTime;
  }

  public void setLogOutReason(String logOutReason) {
    this.logOutReason = logOutReason;
  }

  /**
   * Deregistration time and reason are set separately; nothing here requires one when the other is
   * present.
   */
  public void setLogOutTime(Date logOutTime) {
    this.logOutTime = logOutTime;
  }

  public Long getPersonNum() {
    return personNum;
  }

  public Long getPartyNum() {
    return partyNum;
  }

  public void setPersonNum(Long personNum) {
    this.personNum = personNum;
  }

  public void setPartyNum(Long partyNum) {
    this.partyNum = partyNum;
  }

  public GisInfo getGisInfo() {
    return gisInfo;
  }

  public void setGisInfo(GisInfo gisInfo) {
    this.gisInfo = gisInfo;
  }

  public String getMainResponsibilities() {
    return mainResponsibilities;
  }

  public void setMainResponsibilities(String mainResponsibilities) {
    this.mainResponsibilities = mainResponsibilities;
  }

  public String getUniscid() {
    return uniscid;
  }

  public void setUniscid(String uniscid) {
    this.uniscid = uniscid;
  }
}
