/*
 * Builds the app's storage paths and names once, when the class loads. It starts from the external
 * storage root, then derives package-based names, then the tq_storage tree with its cache and
 * attachment folders. init replaces only the three fields it assigns. Paths already built from
 * ROOT_PROJECT keep the value they got at load.
 */
package com.aldelin.appcloud.lib.common.config;

import android.os.Environment;

import com.aldelin.appcloud.lib.common.utils.Utils;

import java.io.File;

public class GlobalConstant {
	public static String SDCARD_PATH = Environment.getExternalStorageDirectory()
			.getPath();
	public static String PROVIDER_File_authorities = "com.aldelin.appcloud.fileProvider";

	public static final String KEY_MAX = "key_max";

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
	 */
	public static long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

	public static long HALF_MINUTE = 30 * 1000;

	public static long MAX_DELAY_TIME = 120;
	public static long BASE_DELAY_TIME = 2;

	/**
	 * Loading this class requires Utils.getHostContext() to already return a context, because the
	 * package name is read here.
	 */
	public static String PKG_NAME = Utils.getHostContext().getPackageName();

	public static String PREFERENCE_NAME = PKG_NAME+"_preferences";

	/**
	 * Dots become underscores, e.g. "a.b.c" gives "a_b_c"; APK_NAME reuses it as "a_b_c.apk".
	 */
	public static String DB_NAME = PKG_NAME.replace(".", "_");

	// 主目录
	public static String ROOT_PROJECT = "tq_storage";
	public static String ROOT_STORAGE_PATH = SDCARD_PATH + File.separator
			+ ROOT_PROJECT + File.separator;
	// 图片缓存
	public static String IMAGE_CACHE_PATH = ROOT_STORAGE_PATH + "cache/image/";
	// 语音缓存
	public static String RECORDING_CACHE_PATH = ROOT_STORAGE_PATH
			+ "cache/recording/";
	// 图片附件
	public static String IMAGE_PATH = ROOT_STORAGE_PATH
			+ "attachments/images/";
	// 语音附件
	public static String RECORDING_PATH = ROOT_STORAGE_PATH
			+ "attachments/recordings/";

	public static String BAIDU_OFF_LINE_MAP_PATH = SDCARD_PATH
			+ "/BaiduMapSDK/vmp/h";

	public static String LOG_DIR_PATH = ROOT_PROJECT + File.separator + "log/";
	// 图片名
	public static String PICTURE_NAME = "tq_picture.png";
	// apk名
	public static String APK_NAME = DB_NAME + ".apk";
	public static String SEPARATOR = ",";
	public static String SEMICOLON = ";";

	/**
	 * "a.b.c" becomes "a/b/c/support/".
	 */
	public static String CONFIG_ROOT_PATH = PKG_NAME.replace(".", "/")
			+ "/support/";
	
	public static int MAXIMUM_BITMAP_SIZE = 5;
	public static boolean enable_image_compress = false;
	
	/**
	 * The parameter shadows the static field, so the class-qualified name is needed to assign it.
	 */
	public static final void init(String rootPath, boolean enableImageCompress, int MAXIMUM_BITMAP_SIZE) {
		GlobalConstant.ROOT_PROJECT = rootPath;
		GlobalConstant.enable_image_compress = enableImageCompress;
		GlobalConstant.MAXIMUM_BITMAP_SIZE = MAXIMUM_BITMAP_SIZE;
	}
	
}
