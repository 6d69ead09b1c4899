package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.io.Serializable;

/**
 * Delivers the path of one photo that was taken or picked.
 */
public class EventPhotoResult implements IAldelinEvent, Serializable {

    public final String photopath;

    public EventPhotoResult(String photopath) {
        this.photopath = photopath;
    }
}
