package com.aldelin.ecommunity.plugin.home.bean;

import java.io.Serializable;

/**
 * One AI capability offered to the user: its display name (cname), the code the AI page is
 * opened with (classifyCode) and the icon chosen for it on the client (resId).
 */
public class AISceneClassify implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cname;
    private String classifyCode;
    /**
     * Set on the client from the name; not part of the server data.
     */
    private transient int resId;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getClassifyCode() {
        return classifyCode;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
