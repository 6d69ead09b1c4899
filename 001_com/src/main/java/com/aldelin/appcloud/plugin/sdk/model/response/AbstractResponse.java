/*
 * Base for Gson-mapped server responses that report status either as errno/errmsg or as code/msg,
 * and reads either pair through the same accessors.
 */
package com.aldelin.appcloud.plugin.sdk.model.response;

public abstract class AbstractResponse {

    /**
     * Both codes default to -1, so a reply carrying neither code counts as failed; for example
     * {"code":0} alone makes isSuccess true.
     */
    private int errno = -1;
    private String errmsg;
    private int code= -1;
    private String msg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg != null ? errmsg : msg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public boolean isSuccess() {
        return ( errno == 0 || code == 0 );
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return errmsg != null ? errmsg : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
