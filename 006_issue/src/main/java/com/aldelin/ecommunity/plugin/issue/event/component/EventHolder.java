/*
 * Holds one process-wide flag marking the current issue as an emergency; clearCache resets it to
 * false, its default.
 */
package com.aldelin.ecommunity.plugin.issue.event.component;

/**
 * @描述 记录事件类型的Holder
 */
public class EventHolder {
	private static boolean isEmergency;

	public static void setIsEmergency(boolean isEmergency) {
		EventHolder.isEmergency = isEmergency;
	}

	public static boolean isEmergency() {
		return isEmergency;
	}

	public static void clearCache() {
		isEmergency = false;
	}
}
