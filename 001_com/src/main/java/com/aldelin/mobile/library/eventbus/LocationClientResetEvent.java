package com.aldelin.mobile.library.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

/**
 * 重置BaiduLocationClient
 */
public class LocationClientResetEvent implements IAldelinEvent{
}
