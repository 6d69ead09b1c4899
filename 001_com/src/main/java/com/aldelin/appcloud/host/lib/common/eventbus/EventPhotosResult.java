/*
 * Serializable bus event that hands subscribers a list of PhotoItem objects.
 */
package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.io.Serializable;
import java.util.ArrayList;

public class EventPhotosResult implements IAldelinEvent, Serializable {
  public final ArrayList<PhotoItem> mettings;

  /**
   * The list is stored as given, not copied, so later changes the caller makes to it show through
   * this event.
   */
  public EventPhotosResult(ArrayList<PhotoItem> mettings) {
    this.mettings = mettings;
  }
}
