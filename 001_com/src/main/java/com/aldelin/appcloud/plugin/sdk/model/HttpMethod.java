package com.aldelin.appcloud.plugin.sdk.model;

/**
 * HTTP提交的方法
 */
public enum HttpMethod {
    /**
     * # GET提交
     */
    GET,
    /**
     * # POST提交
     */
    POST,
}
