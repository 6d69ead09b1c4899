/*
 * Holds shared string keys, a date pattern and integer codes for the plugin. The codes are plain
 * ints, and nothing in this class gives them behavior or checks them.
 */
package com.aldelin.ecommunity.plugin.issue;

public class Contants {
	public final static String KEY_CATEGORY = "key_category";
	public final static String KEY_SEARCH_PARAMS = "search_params";
	

	public static final String DATE_FORMAT_yyyy="yyyy-MM-dd";
	public final static int XIETONG_LINK_RESPONCE = 20;
	public final static int DIRECT_LINK_RESPONCE =10;
	public final static int POLICE_DISPOSER =30;
	
	public final static int TYPE_THIS_WEEK = 1;
	public final static int TYPE_THIS_MONTH = 2;
	public final static int TYPE_LAST_YEAR = 4;
}
