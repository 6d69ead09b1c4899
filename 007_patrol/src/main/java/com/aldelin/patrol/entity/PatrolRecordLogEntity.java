package com.aldelin.patrol.entity;

import com.aldelin.mobile.library.entity.AttachFile;
import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;
import java.util.List;

/**
 * 一条巡查日志，由服务端 JSON 经 Gson 解析而来，字段名即 JSON 的键名。
 */
public class PatrolRecordLogEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 标题 */
    private String title;
    /** 写日志的人的姓名（列表按 mobileInspectlog.name 查询的就是它） */
    private String name;
    /** 所属网格 */
    private Organization org;
    /** 日志内容 */
    private String logContent;
    /** 日志附带的图片 */
    private List<AttachFile> mobileInspectlogAttachfile;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public Organization getOrg() {
        return org;
    }

    public String getLogContent() {
        return logContent;
    }

    public List<AttachFile> getMobileInspectlogAttachfile() {
        return mobileInspectlogAttachfile;
    }
}
