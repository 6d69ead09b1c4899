package com.aldelin.appcloud.lib.common.eventbus;

/**
 * 描述：上传地址位置
 */

public class LocationUploadEvent implements IAldelinEvent {

    /**
     * positionId
     */
    public String positionId;
    /**
     * locationType
     */
    public String locationType;
}
