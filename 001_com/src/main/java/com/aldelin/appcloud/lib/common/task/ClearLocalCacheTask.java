/*
 * Runs in the background to prune old files under the cache folder of
 * GlobalConstant.ROOT_STORAGE_PATH, at most about once every seven days. It reads the last prune
 * time from default preferences and recursively deletes files untouched for more than seven days.
 * It then records the current time. Failures are logged, and the task always returns true.
 */
package com.aldelin.appcloud.lib.common.task;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClearLocalCacheTask extends AsyncTask<String, String, Boolean> {
	/**
	 * Set in doInBackground before clearFileCache runs, which measures each file's age against it.
	 */
	Date nowDate;
	public static final String PreTag_clearCacheTime = "PreTag_clearCacheTime";
	
	@Override
	protected Boolean doInBackground(String... params) {
		try{
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Utils.getHostContext());

			String preClearTime = sharedPreferences.getString(PreTag_clearCacheTime, null);
			// 365 stands in for "never cleared", so the first run always prunes.
			Long days = 365L;
			nowDate = new Date();
			if (!TextUtils.isEmpty(preClearTime)) {
				SimpleDateFormat df = DateUtil.getSimpleDateFormat();
				Date preClearDate = df.parse(preClearTime);
				// Integer division truncates: 7.9 days gives 7, which fails the check below, while
				// 8 days passes.
				days = (nowDate.getTime() - preClearDate.getTime()) / (1000 * 3600 * 24);//相差的天数
			}
			if (days > 7) {
				String filePath = GlobalConstant.ROOT_STORAGE_PATH + "cache";
				clearFileCache(filePath);//清除缓存
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Stored only after the sweep returns; if parsing the old time throws, nothing is
				// recorded and the next run tries again.
				editor.putString(PreTag_clearCacheTime, DateUtil.getSimpleDate(nowDate));
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * 清理缓存
	 * @throws Exception
	 */
	private void clearFileCache(String filePath) throws Exception{
		File file = new File(filePath);
		if (file.exists()) {
			if (file.isFile()) {
				Date date = new Date(file.lastModified());
				// Example: a file modified 10 days before nowDate gives 10, which is above 7, so
				// it is deleted.
				long saveDays = (nowDate.getTime() - date.getTime()) / (1000 * 3600 * 24);
				if(saveDays > 7){
					file.delete();
				}
			} else if (file.isDirectory()) {//文件夹
				// Only files are deleted; directories stay, even when emptied.
				String []fileName = file.list();
				if(fileName != null) {
					for (String s : fileName) {
						try {
							clearFileCache(new File(file, s).getPath());
						}catch (Exception e){
							e.printStackTrace();
						}

					}
				}
			}
		}
	}
}
