package com.aldelin.messagecenter.api;

/**
 * 消息中心接口的返回结果，由 Gson 从响应的 JSON 读出：code 为 0 表示成功，msg 为说明，data 为返回数据
 */
public class Result {
    private int code = -1;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
