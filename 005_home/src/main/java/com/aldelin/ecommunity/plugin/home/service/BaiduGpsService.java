/*
 * Starts an anonymous UpdateLocationThread subclass on construction; stop() only sets that
 * thread's public submit flag to false.
 */
package com.aldelin.ecommunity.plugin.home.service;

import com.aldelin.ecommunity.plugin.home.util.UpdateLocationThread;

public class BaiduGpsService {

	public UpdateLocationThread updateLocationThread = new UpdateLocationThread() {};

	public BaiduGpsService() {
		updateLocationThread.start();
	}

	public void stop() {
		updateLocationThread.submit = false;
	}
}
