/*
 * Routes typed reads, writes and removals of settings to one of two stores, chosen by key. Keys
 * listed in SharedPrefConfig.KeysList go to a ContentProvider at CONTENT_STR plus the key; values
 * travel as strings and are parsed back on read. All other keys go to a local SharedPreferences
 * file. That file is chosen from the calling process name through SharedPrefConfig.ProcessMap,
 * falling back to MAIN_SETTINGS_NAME. One lazily created instance holds the file choice, resolved
 * once and then reused.
 */
package com.aldelin.appcloud.lib.common.sharedpref;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.aldelin.appcloud.lib.common.utils.Utils;

import java.util.List;

public class SharedPrefHelper {
	
	private static SharedPrefHelper spHelper = null;
	/**
	 * Static, but set only by the constructor, so it stays null until getInstance has run once;
	 * the private provider helpers rely on it.
	 */
	private static ContentResolver mContentResolver = null;
	private String mProcess = null;
	/**
	 * Reassigned on every local access; it only holds the most recent store handle.
	 */
	private SharedPreferences mSP = null;
	/**
	 * Cached by getSharedPreferences after the first lookup, so later ProcessMap changes do not
	 * move this instance to another file.
	 */
	private String mFile = null;

    private SharedPrefHelper() {
        mContentResolver = Utils.getHostContext().getContentResolver();
    }
	
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized SharedPrefHelper getInstance() {
		if (spHelper == null) {
			spHelper = new SharedPrefHelper();
		}
		return spHelper;
	}

	public boolean getBoolean(String keyId, boolean defValue) {
		if (checkIsCommon(keyId)) {
		    // Provider values arrive as strings; null means no stored value, and the default is
		    // kept.
		    String temp = getValue(keyId);
		    if (temp != null) {
	            try {
	                defValue = Boolean.parseBoolean(temp);
	            } catch (NumberFormatException e) {
	                e.printStackTrace();
	            }
		    }
		} else {
			mSP = getSharedPreferences();
			defValue = mSP.getBoolean(keyId, defValue);
		}
		return defValue;
	}

	public float getFloat(String keyId, float defValue) {
		if (checkIsCommon(keyId)) {
            String temp = getValue(keyId);
            if (temp != null) {
                try {
                    // A string such as "1.5" yields 1.5f; text that does not parse is logged and
                    // the default returned.
                    defValue = Float.parseFloat(temp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
		} else {
			mSP = getSharedPreferences();
			defValue = mSP.getFloat(keyId, defValue);
		}
		return defValue;
	}

	public int getInt(String keyId, int defValue) {
		if (checkIsCommon(keyId)) {
            String temp = getValue(keyId);
            if (temp != null) {
                try {
                    // A value that is not a whole number, such as "3.5", throws here, is logged,
                    // and defValue is returned unchanged.
                    defValue = Integer.parseInt(temp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
		} else {
			mSP = getSharedPreferences();
			defValue = mSP.getInt(keyId, defValue);
		}
		return defValue;
	}

	public long getLong(String keyId, long defValue) {
		if (checkIsCommon(keyId)) {
            String temp = getValue(keyId);
            if (temp != null) {
                try {
                    defValue = Long.parseLong(temp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
		} else {
			mSP = getSharedPreferences();
			defValue = mSP.getLong(keyId, defValue);
		}
		return defValue;
	}

	public String getString(String keyId, String defValue) {
		String result = defValue;
		if (checkIsCommon(keyId)) {
		    // A null from the provider falls back to defValue, so a stored null and an absent key
		    // read the same.
		    result = getValue(keyId);
		    if (result == null) {
		        result = defValue;
		    }
		} else {
			mSP = getSharedPreferences();
			result = mSP.getString(keyId, defValue);
		}
		return result;
	}

	public void putBoolean(String keyId, boolean value) {
		if (checkIsCommon(keyId)) {
		    // Sent as its string form, e.g. true becomes "true", which getBoolean parses back.
		    putValue(keyId, value);
		} else {
			mSP = getSharedPreferences();
			SharedPreferences.Editor editor = mSP.edit();
			editor.putBoolean(keyId, value);
			// The boolean from commit is ignored, so a failed local write is not reported to the
			// caller.
			editor.commit();
		}
	}

	public void putString(String keyId, String value) {
		if (checkIsCommon(keyId)) {
		    putValue(keyId, value);
		} else {
			mSP = getSharedPreferences();
			SharedPreferences.Editor editor = mSP.edit();
			editor.putString(keyId, value);
			editor.commit();
		}
	}

	public void putFloat(String keyId, float value) {
		if (checkIsCommon(keyId)) {
		    putValue(keyId, value);
		} else {
			mSP = getSharedPreferences();
			SharedPreferences.Editor editor = mSP.edit();
			editor.putFloat(keyId, value);
			editor.commit();
		}
	}

	public void putInt(String keyId, int value) {
		if (checkIsCommon(keyId)) {
		    putValue(keyId, value);
		} else {
			mSP = getSharedPreferences();
			SharedPreferences.Editor editor = mSP.edit();
			editor.putInt(keyId, value);
			editor.commit();
		}
	}

	public void putLong(String keyId, long value) {
		if (checkIsCommon(keyId)) {
		    putValue(keyId, value);
		} else {
			mSP = getSharedPreferences();
			SharedPreferences.Editor editor = mSP.edit();
			editor.putLong(keyId, value);
			editor.commit();
		}
	}
	
	public void remove(String keyId) {
	    if (checkIsCommon(keyId)) {
            removeValue(keyId);
        } else {
    		mSP = getSharedPreferences();
    		SharedPreferences.Editor editor = mSP.edit();
    		editor.remove(keyId);
    		editor.commit();
        }
	}
	
    private boolean checkIsCommon(String keyId) {
        boolean result = false;
        // Null or empty keys never count as common, so they always use local preferences.
        if (keyId == null || keyId.length() == 0) {
            return result;
        }
        for (int i = 0, size = SharedPrefConfig.KeysList.size(); i < size; i++) {
            if (keyId.equals(SharedPrefConfig.KeysList.get(i))) {
                return true;
            }
        }
        return result;
    }
    
    private String getValue(String key) {
        Uri uri = Uri.parse(SharedPrefConfig.CONTENT_STR + key);
        // Lookups go through getType: the string the provider returns there is treated as the
        // stored value, or null when absent.
        return mContentResolver.getType(uri);
    }
    
    private void putValue(String key, String value) {
        Uri uri = Uri.parse(SharedPrefConfig.CONTENT_STR + key);
        ContentValues values = new ContentValues();
        // The key is used both as the column name in ContentValues and as the last path segment of
        // the URI.
        values.put(key, value);
        mContentResolver.insert(uri, values);
    }
    
    private void putValue(String key, int value) {
        Uri uri = Uri.parse(SharedPrefConfig.CONTENT_STR + key);
        ContentValues values = new ContentValues();
        values.put(key, String.valueOf(value));
        mContentResolver.insert(uri, values);
    }
    
    private void putValue(String key, float value) {
        Uri uri = Uri.parse(SharedPrefConfig.CONTENT_STR + key);
        ContentValues values = new ContentValues();
        values.put(key, String.valueOf(value));
        mContentResolver.insert(uri, values);
    }
    
    private void putValue(String key, long value) {
        Uri uri = Uri.parse(SharedPrefConfig.CONTENT_STR + key);
        ContentValues values = new ContentValues();
        values.put(key, String.valueOf(value));
        mContentResolver.insert(uri, values);
    }
    
    private void putValue(String key, boolean value) {
        Uri uri = Uri.parse(SharedPrefConfig.CONTENT_STR + key);
        ContentValues values = new ContentValues();
        values.put(key, String.valueOf(value));
        mContentResolver.insert(uri, values);
    }
    
    private void removeValue(String key) {
        Uri uri = Uri.parse(SharedPrefConfig.CONTENT_STR + key);
        // Deletion is addressed by the key's URI alone; no selection or arguments are passed.
        mContentResolver.delete(uri, null, null);
    }
    
	/**
	 * Synchronized so mProcess and mFile are settled together when several threads arrive first.
	 * For example, a process registered with addProcessName uses a file of its own name, while an
	 * unregistered one uses MAIN_SETTINGS_NAME.
	 */
	private synchronized SharedPreferences getSharedPreferences() {
	    if (mFile == null || mFile.length() == 0) {
	        if (mProcess == null || mProcess.length() == 0) {
	            mProcess = getProcessName();
	        }
	        if (SharedPrefConfig.ProcessMap.containsKey(mProcess)) {
	            mFile = SharedPrefConfig.ProcessMap.get(mProcess);
	        } else {
	            mFile = SharedPrefConfig.MAIN_SETTINGS_NAME;
	        }
	    }
	    // MODE_PRIVATE limits the file to this app.
	    return Utils.getHostContext().getSharedPreferences(mFile, Context.MODE_PRIVATE);
	}
	
    private String getProcessName() {
        // The package name is used when the ActivityManager or its process list is unavailable, or
        // when no entry matches this pid.
        String processName = SharedPrefConfig.MAIN_PROCESS_NAME;
        ActivityManager am = (ActivityManager) Utils.getHostContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            int pid = android.os.Process.myPid();
            if (null != list) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).pid == pid) {
                        processName = list.get(i).processName;
                        break;
                    }
                }
            }
        }
        return processName;
    }
	

}
