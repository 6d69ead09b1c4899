/*
 * Holds the marker value that flags a flow as coming from login.
 */
package com.aldelin.mobile.library.constants;

public class ShareConstant {

	/**
	 * From login
	 */
	public static final String FROMLOGIN = "LONIN";

}
