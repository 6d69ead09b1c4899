package com.aldelin.ecommunity.plugin.place.bean.issue;

import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;
import java.util.List;

/**
 * 事件（隐患整改）处理日志的一条记录
 */
public class IssueLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dealTime;// 处理时间
    private Organization dealOrg;// 处理部门
    private String dealUserName;// 处理人
    private String mobile;// 处理人电话
    private String dealDescription;// 处理动作描述
    private String content;// 留言
    private List<IssueAttachFile> listAttachFiles;// 附件

    public String getDealTime() {
        return dealTime;
    }

    public Organization getDealOrg() {
        return dealOrg;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDealDescription() {
        return dealDescription;
    }

    public String getContent() {
        return content;
    }

    public List<IssueAttachFile> getListAttachFiles() {
        return listAttachFiles;
    }
}
