/*
 * Holds extension data for a company place: Long flags and levels, a correction period as two
 * Dates, PropertyDict values for the effect assessment and pollution type, free text, attached
 * CompanyPlaceAnnex items and the companyPlaceId it belongs with. It extends BaseDomain, so any
 * common fields come from that class. Every accessor reads or writes one field directly, with no
 * validation, conversion or copying.
 */
package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 *  企业信息扩展表
 *
 */
public class CompanyPlaceBusiness extends BaseDomain {
  /**
   * Wrapper Long rather than long, so an unset value is null; no range of allowed values is
   * checked anywhere in this class, and the same holds for listedCorrection and listedLeve.
   */
  private Long isKeyType; // 是否是重点
  private String hiddangerInfo; // 安全隐患
  private String correctionInfo; // 安全隐患整改情况
  private Long listedCorrection; // 是否列入整改方案
  private Long listedLeve; // 整改级别
  /**
   * The begin and end dates are set independently and nothing here compares them; the getters hand
   * out the same mutable Date instance that was stored, so changing a returned Date changes this
   * record.
   */
  private Date correctionBeiginDate; // 开始日期
  private Date correctionEndDate; // 结束日期
  private PropertyDict effectassessment; // 整改效果评估
  private PropertyDict pollutionType; // 环境污染类型
  private String companyPlaceSource; // 来源
  private String pollutionInfo; // 环境污染情况
  /**
   * Starts as an empty ArrayList, so a freshly built object returns an empty list rather than null
   * until setPlaceAnnexFiles replaces it.
   */
  private List<CompanyPlaceAnnex> placeAnnexFiles = new ArrayList<CompanyPlaceAnnex>();
  private Long companyPlaceId;

  public Long getIsKeyType() {
    return isKeyType;
  }

  public void setIsKeyType(Long isKeyType) {
    this.isKeyType = isKeyType;
  }

  public String getHiddangerInfo() {
    return hiddangerInfo;
  }

  public void setHiddangerInfo(String hiddangerInfo) {
    this.hiddangerInfo = hiddangerInfo;
  }

  public String getCorrectionInfo() {
    return correctionInfo;
  }

  public void setCorrectionInfo(String correctionInfo) {
    this.correctionInfo = correctionInfo;
  }

  public Long getListedCorrection() {
    return listedCorrection;
  }

  public void setListedCorrection(Long listedCorrection) {
    this.listedCorrection = listedCorrection;
  }

  public Long getListedLeve() {
    return listedLeve;
  }

  public void setListedLeve(Long listedLeve) {
    this.listedLeve = listedLeve;
  }

  public Date getCorrectionBeiginDate() {
    return correctionBeiginDate;
  }

  public void setCorrectionBeiginDate(Date correctionBeiginDate) {
    this.correctionBeiginDate = correctionBeiginDate;
  }

  public Date getCorrectionEndDate() {
    return correctionEndDate;
  }

  public void setCorrectionEndDate(Date correctionEndDate) {
    this.correctionEndDate = correctionEndDate;
  }

  public PropertyDict getEffectassessment() {
    return effectassessment;
  }

  public void setEffectassessment(PropertyDict effectassessment) {
    this.effectassessment = effectassessment;
  }

  public PropertyDict getPollutionType() {
    return pollutionType;
  }

  public void setPollutionType(PropertyDict pollutionType) {
    this.pollutionType = pollutionType;
  }

  public String getPollutionInfo() {
    return pollutionInfo;
  }

  public void setPollutionInfo(String pollutionInfo) {
    this.pollutionInfo = pollutionInfo;
  }

  /**
   * Returns the stored list itself, so adding or removing annexes through the result changes this
   * object.
   */
  public List<CompanyPlaceAnnex> getPlaceAnnexFiles() {
    return placeAnnexFiles;
  }

  /**
   * Keeps the given reference without copying; passing null replaces the initial empty list, after
   * which the getter returns null.
   */
  public void setPlaceAnnexFiles(List<CompanyPlaceAnnex> placeAnnexFiles) {
    this.placeAnnexFiles = placeAnnexFiles;
  }

  public String getCompanyPlaceSource() {
    return companyPlaceSource;
  }

  public void setCompanyPlaceSource(String companyPlaceSource) {
    this.companyPlaceSource = companyPlaceSource;
  }

  public Long getCompanyPlaceId() {
    return companyPlaceId;
  }

  public void setCompanyPlaceId(Long companyPlaceId) {
    this.companyPlaceId = companyPlaceId;
  }

}
