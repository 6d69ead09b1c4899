/*
 * Event bundling a photo list, a view and a Bundle; all three public fields start null until the
 * sender sets them.
 */
package com.aldelin.ecommunity.plugin.issue.eventbus;

import android.os.Bundle;
import android.view.View;

import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.util.ArrayList;

public class PhotoListEvent implements IAldelinEvent {
    public ArrayList<PhotoItem> photoList;
    public View view;

    public Bundle bundle;
}
