// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.impl.HttpException (not served by any registry).
package org.garrotra.framework.updatepluginlib.impl;

/**
 * An HTTP answer other than success, with its status code and message.
 */
public class HttpException extends RuntimeException {

    private final int code;
    private final String errorMsg;

    public HttpException(int code, String errorMsg) {
        super("HTTP " + code + " " + errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
