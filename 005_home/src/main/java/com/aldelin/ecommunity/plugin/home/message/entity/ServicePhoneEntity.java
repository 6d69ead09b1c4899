package com.aldelin.ecommunity.plugin.home.message.entity;

/**
 * One service hotline row: the short area name shown as the row head, the full area name and the
 * number(s); several numbers are separated by "、".
 */
public class ServicePhoneEntity {
    private String head;
    private String address;
    private String mobile;

    public ServicePhoneEntity(String head, String address, String mobile) {
        this.head = head;
        this.address = address;
        this.mobile = mobile;
    }

    public String getHead() {
        return head;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }
}
