/*
 * Server error codes as strings, compared with response codes and used in @ErrorCode annotations.
 */
package com.aldelin.mobile.library.framework.internet.error;

/**
 * 错误码常量类
 */

public class ErrorCodeConstant {

    public static final String ACCOUNT_ERROR = "301";//与服务器交互时，服务返回账号错误导致的失败
    public static final String LOGIN_ELSEWHERE = "302";//服务器返回账号在异地已经登录
}
