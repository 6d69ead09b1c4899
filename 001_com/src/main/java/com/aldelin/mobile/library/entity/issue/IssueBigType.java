package com.aldelin.mobile.library.entity.issue;

import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;

import java.util.ArrayList;

/**
 * 事件大类及其小类; 小类以 (id, 名称) 对保存。
 */
public class IssueBigType {

    private long id;
    private String typeName;
    private ArrayList<NameValuePair> subTypes;

    public void setId(long id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public ArrayList<NameValuePair> getSubTypes() {
        return subTypes;
    }

    public void setSubTypes(ArrayList<NameValuePair> subTypes) {
        this.subTypes = subTypes;
    }
}
