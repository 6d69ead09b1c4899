package com.aldelin.ecommunity.plugin.place.entity.servicerecord;

import java.io.Serializable;

/**
 * 自动补全的一个候选项：value 为 "成员id-成员姓名-服务队id"，desc 为说明文字
 */
public class AutoCompleteData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private String desc;

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
