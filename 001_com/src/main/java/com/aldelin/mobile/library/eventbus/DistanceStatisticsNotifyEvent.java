/*
 * Event carrying an int notification type; the constructor argument always replaces the field's
 * initial 0.
 */
package com.aldelin.mobile.library.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class DistanceStatisticsNotifyEvent implements IAldelinEvent{
    public  int statisticsNotifyType = 0;
    public DistanceStatisticsNotifyEvent(int statisticsNotifyType){
        this.statisticsNotifyType = statisticsNotifyType;
    }
}
