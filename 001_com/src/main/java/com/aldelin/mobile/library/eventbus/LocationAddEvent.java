/*
 * Event carrying a distance text and a latitude/longtitude pair, all public and unset at
 * construction.
 */
package com.aldelin.mobile.library.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class LocationAddEvent implements IAldelinEvent {

      public String distance;
      public double latitude;
      public double longtitude;
}
