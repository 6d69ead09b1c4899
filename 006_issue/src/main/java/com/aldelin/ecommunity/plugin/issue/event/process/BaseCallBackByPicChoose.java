/*
 * Abstract callback whose only method receives a list of chosen photos and the container view to
 * refresh.
 */
package com.aldelin.ecommunity.plugin.issue.event.process;

import android.view.View;

import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;

import java.util.ArrayList;

public abstract class BaseCallBackByPicChoose {
    public abstract void updateView(ArrayList<PhotoItem> bList, View imageContainer);
}
