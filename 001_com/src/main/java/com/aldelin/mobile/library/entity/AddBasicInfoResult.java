package com.aldelin.mobile.library.entity;

/**
 * 新增或修改基础信息(场所、房屋、事件)后服务端的应答: errorCode 为 "0" 表示成功,
 * data 为新记录的 id, 失败时 errorMessage 为原因。
 */
public class AddBasicInfoResult {

    private String errorCode;
    private String errorMessage;
    /** Kept as text; a numeric id in the JSON is read as its digits, e.g. 42 becomes "42". */
    private String data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getData() {
        return data;
    }
}
