/*
 * Builds one contact object from either a work contact or a personal contact. Shared id, name,
 * mobile number and class are copied through inherited setters. Fields specific to each source are
 * kept beside them, and the other source's fields stay null.
 */
package com.aldelin.ecommunity.plugin.home.message.entity;

import com.aldelin.mobile.library.entity.User;
import com.aldelin.mobile.library.model.Organization;

/**
 * Described 联系人Vo类，代表工作联系人与我的联系人
 */
public class ContacterVo extends SingleContacter {

    private static final long serialVersionUID = -2901217269080757084L;
    private boolean lock;
    private User owner;//我的联系人对应的接口返回此数据
    private Organization organization;//工作联系人对应的接口返回此数据
    private User fromUser;//工作联系人对应的接口返回此数据


    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public String getMobile() {
        // Served from the inherited mobile number field.
        return getMobileNumber();
    }

    /**
     * organization and fromUser both come from the work contact's fromUser, which must be non-null
     * here; owner stays null.
     */
    public ContacterVo(WorkContacter workContacter) {
        setId(workContacter.getId());
        setName(workContacter.getName());
        setMobileNumber(workContacter.getMobileNumber());
        this.organization = workContacter.getFromUser().getOrganization();
        this.fromUser = workContacter.getFromUser();
        setBelongClass(workContacter.getBelongClass());
    }

    /**
     * Only owner is added to the shared fields; organization and fromUser stay null.
     */
    public ContacterVo(MyContacter myContacter) {
        setId(myContacter.getId());
        setName(myContacter.getName());
        setMobileNumber(myContacter.getMobileNumber());
        this.setOwner(myContacter.getOwner());
        setBelongClass(myContacter.getBelongClass());
    }

    /**
     * Leaves every field unset so it can be filled through setters.
     */
    public ContacterVo() {
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public User getFromUser() {
        return fromUser;
    }

    public void setFromUser(User fromUser) {
        this.fromUser = fromUser;
    }
}
