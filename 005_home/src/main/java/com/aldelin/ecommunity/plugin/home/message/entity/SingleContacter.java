package com.aldelin.ecommunity.plugin.home.message.entity;

import java.io.Serializable;

/**
 * A contact with one phone number: id, name, number and the kind of list it belongs to.
 */
public class SingleContacter implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String mobileNumber;
    private String belongClass;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * The number to call or text.
     */
    public String getMobile() {
        return mobileNumber;
    }

    public String getBelongClass() {
        return belongClass;
    }

    public void setBelongClass(String belongClass) {
        this.belongClass = belongClass;
    }
}
