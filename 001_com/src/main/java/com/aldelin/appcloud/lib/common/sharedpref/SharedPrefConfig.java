/*
 * Holds shared constants and two mutable static registries used by SharedPrefHelper. The process
 * map picks which local preference file a process uses. The key list marks keys that go through
 * the content provider instead of local preferences. The helper caches its file choice after the
 * first local access, so processes must be registered before that. Keys must be registered before
 * the calls that use them.
 */
package com.aldelin.appcloud.lib.common.sharedpref;

import com.aldelin.appcloud.lib.common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharedPrefConfig {
    /** 公共设置 ContentProvider 的 authority */
    private static final String AUTHORITY = "com.aldelin.appcloud.sharedPref.MainSharedPrefProvider2";
    /**
     * SharedPrefHelper appends the key, so a key foo becomes this prefix followed by foo.
     */
    public static final String CONTENT_STR = "content://" + AUTHORITY + "/";
    public static final String INTENT_KEY = "intent_key";
    public static final String INTENT_VALUE ="intent_value";
    public static final String BROADCAST_CHANGE_SHARED_PREF = "com.aldelin.mobile.broadcast.changeSharedPref";
	
	public static final String BROADCAST_PAGE_CHANGED = "com.aldelin.mobile.broadcast.pagechanged";
	
    public static final String BROADCAST_PAGE_ADDED = "com.aldelin.mobile.broadcast.pageadded";
    
    public static final String BROADCAST_IMAGE_RESIZED = "com.aldelin.mobile.broadcast.image.resized";
    
    public static final String COMMON_SETTINGS_NAME = "common_settings";
    public static final String REMOTE_SETTINGS_NAME = "remote_settings";
    public static final String MAIN_SETTINGS_NAME = "settings";
     
    /** 进程名称为Key 值对应相应的XML文件 */	   
    public static HashMap<String, String> ProcessMap = new HashMap<String, String>();
    public static final String[] BROADCAST_KEYS = {};
    /** MAIN_PROCESS_NAME 存储主进程名称 */		
    public static String MAIN_PROCESS_NAME = Utils.getHostContext().getPackageName();
    /** KeysList 公共设置的Key列表 */	 
    public static List<String> KeysList= new ArrayList<String>();

    /** 登记进程名称 */	  
    public static void addProcessName(String process) {
        // Key and value are both the process name, so a registered process uses a preference file
        // named after itself.
        ProcessMap.put(process, process);
    }
	
    /** 插入公共配置 */	  	
    public static void addCommonKeys(String key)
    {    	
    	// Duplicates are skipped so each key appears once; lookups scan the list linearly.
    	if(!KeysList.contains(key))    	
    	   KeysList.add(key);
    }
}
