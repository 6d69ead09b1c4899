package com.aldelin.mobile.library.entity;

/**
 * 随手记, 存在 greenDAO 的 SHORT_NOTE 表中(ShortNoteDao), 也以 JSON 形式交给事件登记页转为事件。
 * imgFileArray / soundFileArray 是图片、录音文件路径的 JSON 数组文本。
 */
public class ShortNote {

    private Long id;
    /** 内容 */
    private String desc;
    /** 地点 */
    private String address;
    /** 时间 */
    private String dateTime;
    private String imgFileArray;
    private String soundFileArray;

    public ShortNote() {
    }

    public ShortNote(Long id, String desc, String address, String dateTime,
            String imgFileArray, String soundFileArray) {
        this.id = id;
        this.desc = desc;
        this.address = address;
        this.dateTime = dateTime;
        this.imgFileArray = imgFileArray;
        this.soundFileArray = soundFileArray;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getImgFileArray() {
        return imgFileArray;
    }

    public void setImgFileArray(String imgFileArray) {
        this.imgFileArray = imgFileArray;
    }

    public String getSoundFileArray() {
        return soundFileArray;
    }

    public void setSoundFileArray(String soundFileArray) {
        this.soundFileArray = soundFileArray;
    }
}
