/*
 * Callback receiving a RoomOperateBean, such as one built by toRoomOperateBean.
 */
package com.aldelin.appcloud.msgpush.sdk.listener;

import com.aldelin.appcloud.msgpush.sdk.bean.RoomOperateBean;

public interface IRoomOperateListener {
    void call(RoomOperateBean roomOperateBean);
}
