/*
 * Request data holding a version defaulting to "1.0" and its creation time.
 */
package com.aldelin.appcloud.update.sdk.model;

import java.util.Date;

/**
 * 版本检测请求数据
 *
 */
public class CheckRequestParams {
    private String version = "1.0";
    private Date checkDate = new Date();
}
