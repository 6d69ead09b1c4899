/*
 * Event bundling a View, a PhotoItem list and a Bundle as public fields, each null until the
 * sender sets it.
 */
package com.aldelin.appcloud.lib.common.eventbus;

import android.os.Bundle;
import android.view.View;

import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;

import java.util.ArrayList;

/**
 * Description: 照片列表Event
 */
public class PhotoListEvent implements IAldelinEvent {

    public View view;
    public ArrayList<PhotoItem> photoList;
    public Bundle bundle;

}
