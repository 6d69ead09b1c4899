/*
 * Serializable description of one sound recording: its display name, id, local file path, storage
 * name and soundTime value. The no-argument constructor leaves every field null or 0 until its
 * setter is called.
 */
package com.aldelin.mobile.library.entity;

import java.io.Serializable;

public class SoundFile implements Serializable {

    public SoundFile() {
    }

    private static final long serialVersionUID = 1L;
    private String name;
    private String id;
    private String filePath;
    //文件在OSS的名字
    private String ossName;

    private long soundTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSoundTime() {
        return soundTime;
    }

    public void setSoundTime(long soundTime) {
        this.soundTime = soundTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOssName() {
        return ossName;
    }

    public void setOssName(String ossName) {
        this.ossName = ossName;
    }
}
