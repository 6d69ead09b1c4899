/*
 * Integer status codes; the converter sets OK and NULL_RESPONSE on responses.
 */
package com.aldelin.appcloud.lib.common.http.protocol;

public final class ApiStatus {
    public static final int OK = 200;
    public static final int TOKEN_EXPRIED = 401;
    public static final int NULL_RESPONSE=402;

}
