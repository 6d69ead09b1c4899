/*
 * Holds app-wide constants for the local database and list separators, extending GlobalConstant so
 * both sets are reachable through one class.
 */
package com.aldelin.mobile.library.config;

import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.R;

public class MyGlobalConstant extends GlobalConstant {

	public static int DB_VERSION = 1;
	public static String BAIDUAPPKEY = "YOUR_BAIDU_APP_KEY";
	
	public static String SEPARATOR = ",";
	public static String SEMICOLON = ";";
	
	public static String ALDELIN_DATABASE_NAME = "aldelinDB";
	public static int ALDELIN_DATABASE_VERSION = 1;
	
	public static String ORG_DATA_TABLE_NAME = "orgDatabase";
	public static String DICTIONARY_DATA_TABLE_NAME = "dictionaryDatabase";
	
	/**
	 * True only when the resource text equals "true" exactly; "TRUE" or any other text gives
	 * false.
	 */
	public static final boolean Demo_OffLine = Utils.getString(R.string.demo_offline).equals("true");
	
}
