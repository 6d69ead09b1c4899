/*
 * Holds three fixed action codes, kept as strings rather than numbers.
 */
package com.aldelin.ecommunity.plugin.issue.entity;

public class ActionType {

	public static final String ASSIGN_CODE = "1002";
	public static final String COMPLETE_CODE = "1003";
	public static final String SUBMIT_CODE = "1004";

}
