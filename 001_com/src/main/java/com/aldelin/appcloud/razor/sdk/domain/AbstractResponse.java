/*
 * Carries a server reply's status in two field pairs, errno with errmsg and code with msg, either
 * of which a reply may fill.
 */
package com.aldelin.appcloud.razor.sdk.domain;

public abstract class AbstractResponse {


    /**
     * Both codes start at -1, so a reply that sets neither reads as failed.
     */
    private int errno = -1;
    private String errmsg;
    private int code = -1;
    private String msg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        // Prefers errmsg and falls back to msg; getMsg uses the same rule.
        return this.errmsg != null ? this.errmsg : this.msg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public boolean isSuccess() {
        return errno == 0 || code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return this.errmsg != null ? this.errmsg : this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
