package com.aldelin.appcloud.update.sdk.model;

import java.util.Date;

/**
 * 版本检测返回数据
 *
 */
public class CheckResponseData {
    /**
     * 最新版本号
     */
    private String version = "1.0";
    /**
     * 最近更新时间
     */
    private Date updateDate = new Date();
    /**
     * app下载地址
     */
    private String url = "";
    /**
     * app更新详情
     */
    private String information = "";

    /**
     * 服务器校验等级
     */
    private String level = null;
    /**
     * 服务器校验编译参数
     */
    private String build = null;

    /**
     * 是否强制更新 1表示强制更新 0表示不强制更新
     */
    private int isNecessary;

    /**
     * 部门编号
     */
    private String departmentNo;
}
