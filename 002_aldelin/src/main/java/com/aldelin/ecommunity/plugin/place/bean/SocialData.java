package com.aldelin.ecommunity.plugin.place.bean;

import java.io.Serializable;

/**
 * 按统一社会信用代码查到的可复用登记信息（服务端 data.placeReference）
 */
public class SocialData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;// 名称
    private String address;// 地址
    private String legalPerson;// 法人代表
    private String registeredCapital;// 注册资金

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }
}
