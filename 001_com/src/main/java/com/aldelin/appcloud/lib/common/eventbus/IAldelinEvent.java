package com.aldelin.appcloud.lib.common.eventbus;

/***
 * 统一事件接口
 */

public interface IAldelinEvent {

}
