/*
 * Holds one member record tied to an enterprise by enterpriseId, with a PropertyDict type, a name,
 * two phone strings and two pinyin strings. Plain accessors store values as given, except the two
 * pinyin setters, which cap their length.
 */
package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

public class ComprehensiveManageMember extends BaseDomain {
  private Long enterpriseId;
  private PropertyDict type;
  private String name;
  private String telephone;
  private String mobileNumber;
  private String fullPinyin;
  private String simplePinyin;

  public Long getEnterpriseId() {
    return enterpriseId;
  }

  public void setEnterpriseId(Long enterpriseId) {
    this.enterpriseId = enterpriseId;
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

  public String getTelephone() {
    return telephone;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public String getMobileNumber() {
    return mobileNumber;
  }

  public void setMobileNumber(String mobileNumber) {
    this.mobileNumber = mobileNumber;
  }

  public String getFullPinyin() {
    return fullPinyin;
  }

  /**
   * Keeps at most the first 30 chars: a 35-char value is cut to its first 30, while a 30-char
   * value or null is stored unchanged; length counts UTF-16 code units.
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
   * Same rule as setFullPinyin with a cap of 10, so a 12-char value keeps its first 10 and null
   * stays null.
   */
  public void setSimplePinyin(String simplePinyin) {
    if (simplePinyin == null || simplePinyin.length() <= 10) {
      this.simplePinyin = simplePinyin;
    } else {
      this.simplePinyin = simplePinyin.substring(0, 10);
    }
  }
}
