/*
 * Serializable bus event for a recording: a type code (default 0), a file path and a float
 * timelen.
 */
package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.io.Serializable;

public class EventRecordingResult implements IAldelinEvent, Serializable {
  public int recodeingType = 0;//录制类型（资源类型）
  public String path;
  public float timelen;

}
