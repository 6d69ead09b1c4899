package com.aldelin.ecommunity.plugin.issue.entity;

import java.io.Serializable;

/**
 * 事件涉及的人员。来自实有人口时带人口 id 和人口类型，手工添加的只有姓名和电话。
 */
public class IssueRelatedPeople implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /** 实有人口 id */
    private Integer peopleId;
    /** 实有人口类型 */
    private String peopleActualType;
    private String name;
    private String telephone;
    private String fixPhone;
    /** 本次新加入列表的人员 */
    private boolean flag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(Integer peopleId) {
        this.peopleId = peopleId;
    }

    public String getPeopleActualType() {
        return peopleActualType;
    }

    public void setPeopleActualType(String peopleActualType) {
        this.peopleActualType = peopleActualType;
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

    public String getFixPhone() {
        return fixPhone;
    }

    public void setFixPhone(String fixPhone) {
        this.fixPhone = fixPhone;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
