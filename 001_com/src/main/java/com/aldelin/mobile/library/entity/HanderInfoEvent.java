package com.aldelin.mobile.library.entity;

/**
 * 属性字典加载进度事件, 由 DataCache.PropertyMap 通过 EventBus 发出: code 标明加载的是哪类字典
 * (1 为事件字典), percent 为全部字典加载的百分比。
 */
public class HanderInfoEvent {

    private int code;
    private int percent;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
