package com.aldelin.ecommunity.plugin.population.population.servicerecord.entity;

import java.io.Serializable;

/**
 * 服务记录的一个附件：文件名和在文件服务器上的地址。
 */
public class ServiceRecordAttachment implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 附件 id */
    private Long id;
    /** 文件名 */
    private String fileName;
    /** 文件地址 */
    private String fileActualUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileActualUrl() {
        return fileActualUrl;
    }

    public void setFileActualUrl(String fileActualUrl) {
        this.fileActualUrl = fileActualUrl;
    }
}
