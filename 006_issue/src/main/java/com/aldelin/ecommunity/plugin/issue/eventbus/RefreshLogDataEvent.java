/*
 * Event pairing a photo list with a text string, both stored as the constructor receives them,
 * without copies or null checks.
 */
package com.aldelin.ecommunity.plugin.issue.eventbus;

import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.util.ArrayList;

public class RefreshLogDataEvent implements IAldelinEvent {
    public ArrayList<PhotoItem> photos;
    public String content;

    public RefreshLogDataEvent(ArrayList<PhotoItem> photos, String content) {
        this.photos = photos;
        this.content = content;
    }
}
