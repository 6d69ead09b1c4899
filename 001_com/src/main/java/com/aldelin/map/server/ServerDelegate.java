package com.aldelin.map.server;

import com.aldelin.map.LocationListener;

/**
 * 该类主要负责其他类型定位服务与标准的位置信息服务的自定义代理类
 */
public interface ServerDelegate {

    /**
     * 默认定位频率 毫秒 (允许的最小值是1000毫秒)
     */
    int DEFAULT_LOCATION_INTERVAL = 2000;

    /**
     * 默认通知ID
     */
    int DEFAULT_NOTIFICATION_ID = 0x2f11;


    /**
     * 启动定位(在此启动异步定位)
     */
    void start(long millisecond);

    /**
     * 重新启动定位
     */
    void restart();

    /**
     * 停止定位(停止定位需要关闭异步定位)
     */
    void stop();

    /**
     * 设置位置信息监听
     *
     * @param listener
     */
    void setLocationListener(LocationListener listener);

}
