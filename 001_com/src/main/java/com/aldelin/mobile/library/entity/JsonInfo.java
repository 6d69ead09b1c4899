package com.aldelin.mobile.library.entity;

/**
 * 服务端以 {"data": ...} 包装返回的数据, data 的类型由解析时的 TypeToken 给出。
 */
public class JsonInfo<T> {

    private T data;

    public T getData() {
        return data;
    }
}
