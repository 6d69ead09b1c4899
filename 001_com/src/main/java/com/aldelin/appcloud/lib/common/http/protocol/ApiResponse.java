package com.aldelin.appcloud.lib.common.http.protocol;

/**
 * The unified API reply {"status":xxx,"body":xxx,"error":xxx}; any status other than
 * {@link ApiStatus#OK} is a failure whose text is in error.
 */
public class ApiResponse {

    private int status;
    private String body;
    private String error;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isCodeInvalid() {
        return status != ApiStatus.OK;
    }
}
