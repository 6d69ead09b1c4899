/*
 * Same fields as LocationAddEvent: distance text plus latitude and longtitude, left at their
 * defaults until filled.
 */
package com.aldelin.mobile.library.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class LocationAddFirstEvent implements IAldelinEvent {

      public String distance;
      public double latitude;
      public double longtitude;
}
