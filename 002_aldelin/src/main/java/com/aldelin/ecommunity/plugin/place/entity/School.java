package com.aldelin.ecommunity.plugin.place.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

/**
 * 学校
 */
public class School extends LocationBaseInfo {

    private static final long serialVersionUID = 1L;

    private String chineseName; // 中文名称
    private String englishName; // 英文名称
    private String address; // 学校地址
    private PropertyDict kind; // 学校性质
    private PropertyDict type; // 学校类型
    private String president; // 校长
    private String personLiable; // 负责人
    private String personLiableTelephone; // 负责人电话
    private String personLiableMobileNumber; // 负责人手机
    private String atSchoolHeadcount; // 在校人数
    private boolean hasCertificate; // 是否有办学许可证
    private String email; // 电子邮箱
    private String fax; // 传真
    private String webSite; // 网址
    private String remark; // 备注

    public String getChineseName() {
        return chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getAddress() {
        return address;
    }

    public PropertyDict getKind() {
        return kind;
    }

    public PropertyDict getType() {
        return type;
    }

    public String getPresident() {
        return president;
    }

    public String getPersonLiable() {
        return personLiable;
    }

    public String getPersonLiableTelephone() {
        return personLiableTelephone;
    }

    public String getPersonLiableMobileNumber() {
        return personLiableMobileNumber;
    }

    public String getAtSchoolHeadcount() {
        return atSchoolHeadcount;
    }

    public boolean isHasCertificate() {
        return hasCertificate;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getRemark() {
        return remark;
    }
}
