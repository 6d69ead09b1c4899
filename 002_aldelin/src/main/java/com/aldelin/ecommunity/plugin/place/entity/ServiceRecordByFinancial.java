/*
 * Records a financial service visit, linking a FinancialInstitution and a User to the visit
 * address, the advertising content, two PropertyDict outcomes and a Boolean flag. It extends
 * nothing and is not Serializable, so it has only these fields, each read and written directly.
 */
package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.mobile.library.entity.User;

/** 
 * 金融服务记录
 */
public class ServiceRecordByFinancial {
  /**
   * The field name starts with a capital, so setServiceRecordId assigns it without this; the
   * getter and setter still expose the property as serviceRecordId.
   */
  private Long ServiceRecordId;
  private FinancialInstitution financialInstitution;
  private User user;
  private String fullAddress;// 走访地址
  private String advertisingContent;// 宣传内容
  private PropertyDict investorAbnormal;// 投资者异常情况
  private PropertyDict unusualAction;// 异常处置情况
  /**
   * A Boolean wrapper with three states: true, false, or null when never set; the
   * getIsNewInstitution form is needed because JavaBeans only accepts an is-prefixed getter for
   * primitive boolean.
   */
  private Boolean isNewInstitution;// 是否从新金融机构列表选取

  public FinancialInstitution getFinancialInstitution() {
    return financialInstitution;
  }

  public void setFinancialInstitution(FinancialInstitution financialInstitution) {
    this.financialInstitution = financialInstitution;
  }

  public Long getServiceRecordId() {
    return ServiceRecordId;
  }

  public void setServiceRecordId(Long serviceRecordId) {
    ServiceRecordId = serviceRecordId;
  }

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public String getFullAddress() {
    return fullAddress;
  }

  public void setFullAddress(String fullAddress) {
    this.fullAddress = fullAddress;
  }

  public String getAdvertisingContent() {
    return advertisingContent;
  }

  public void setAdvertisingContent(String advertisingContent) {
    this.advertisingContent = advertisingContent;
  }

  public PropertyDict getInvestorAbnormal() {
    return investorAbnormal;
  }

  public void setInvestorAbnormal(PropertyDict investorAbnormal) {
    this.investorAbnormal = investorAbnormal;
  }

  public PropertyDict getUnusualAction() {
    return unusualAction;
  }

  public void setUnusualAction(PropertyDict unusualAction) {
    this.unusualAction = unusualAction;
  }

  public Boolean getIsNewInstitution() {
    return isNewInstitution;
  }

  public void setIsNewInstitution(Boolean isNewInstitution) {
    this.isNewInstitution = isNewInstitution;
  }

}
