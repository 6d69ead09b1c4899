package com.aldelin.mobile.library.entity;

import java.util.Date;

/**
 * 工作备忘录。同步时由服务端 JSON 解析而来(日期格式 yyyy-MM-dd HH:mm:ss),
 * 上传时由 RemoteWorkMemo 取内容和日期。
 */
public class WorkMemo {

    /** 备忘录ID，删除时由 RemoteWorkMemo.deleteMemorandum 作为 workMemoIds 发送 */
    private Long id;
    /** 备忘内容 */
    private String memoContents;
    /** 备忘日期 */
    private Date addMemoDate;

    public Long getId() {
        return id;
    }

    public String getMemoContents() {
        return memoContents;
    }

    public Date getAddMemoDate() {
        return addMemoDate;
    }
}
