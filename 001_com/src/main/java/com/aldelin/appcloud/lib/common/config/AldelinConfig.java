/*
 * Holds app-wide settings as mutable static fields: the network type, temp directory names, log
 * file names and size limits, upload chunk sizes, refresh intervals in milliseconds and bitmap
 * defaults. Nothing here is computed at run time. Callers read fields directly or through the few
 * accessors, and any setter overwrites the shared value for every later reader.
 */
package com.aldelin.appcloud.lib.common.config;

import android.graphics.Bitmap;

/**
 * 全局应用程序配置.
 */
public class AldelinConfig {

	public static String TYPE_WIFI = "wifi";
	public static String TYPE_MOBILE = "mobile";
	/** 当前的网络类型 **/
	public static String network_type = TYPE_MOBILE;
	/** 应用程序设定的临时文件根目录 **/
	public static String TMPDIRNAME = "ecommunit";
	public static String TMP_LOG_DIR_NAME = "log";// 存放log文件根目录下文件夹的名称
	public static String TMP_LOGBAK_DIR_NAME = "logbak";// 存放死日志文件根目录下文件夹的名称
	public static String TMP_PIC_DIR_NAME = "image";// 存放图片根目录下文件夹的名称
	public static String TMP_VOI_DIR_NAME = "voice";// 存放声音根目录下文件夹的名称
	public static String TMP_SHARE_DIR_NAME = "share";// 存放分享文件根目录下文件夹的名称
	public static String TMP_HOTSPOT_DIR_NAME = "hotspot";// 存放属于我的热点根目录下文件夹的名称
	public static String LOCAL_PIC_DIR = "photos";// 内存根目录下存放图片的目录名
	public static String SETTINGFILE = "settings";
	/** 用照片功能延迟时间 **/
	public static int PHOTO_DELAY_TIME = 300;
	/** 编辑人脸时最多可添加人脸的个数 **/
	public static int WRITE_FACE_MAX_NUM = 10;

	public static int SYNC_MAX_TIMES = 10;

	/**
	 * 60 * 1000 = 60,000 ms, one minute between syncs.
	 */
	public static int SYNC_TIME_INTERVAL = 60 * 1000;

	public static String FATAL_ERROR_FILE = "fatal_error.log";
	public static String FATAL_ERROR_DEBUG_FILE = "fatal_error_debug.log";
	public static String LOG_ERROR_FILE = "log_error.log";
	public static String PERFORMANCE_SAMPLE_FILE = "performance_sample.log";
	/**
	 * 200 * 1024 = 204,800 and 50 * 1024 = 51,200; both products are computed in int, then widened
	 * to long.
	 */
	public static long FATAL_ERROR_FILE_MAX_SIZE = 200 * 1024;
	public static long PERFORMANCE_SAMPLE_FILE_MAX_SIZE = 50 * 1024;
	public static long FATAL_ERROR_FILE_UPLOAD_SIZE = 50;

	/** 图片每次上传极限长度 **/
	public static int CHUNK_UPLOAD_SIZE = 10240;
	public static int VOICE_CHUNK_UPLOAD_SIZE = 30720;

	/** 语音新消息通知声音播放间隔 **/
	public static long NOTIFY_SOUND_INTERVAL = 5 * 1000;

	/** 重新拉取消息时间间隔 **/
	public static Long PULL_MESSAGE_INTERVAL = 60 * 60 * 1000l;
	/** 重新拉取推荐和猜你喜欢的时间间隔 **/
	public static Long REFRESH_RECOMMEND_INTERVAL = 10 * 60 * 60 * 1000l;
	/** 重新拉取猜你喜欢的时间间隔 **/
	public static Long REFRESH_GUESS_INTERVAL = 10 * 60 * 60 * 1000l;
	/**
	 * The l suffix makes the product long: 24*60*60*1000 = 86,400,000 ms, one day.
	 */
	public static Long NEARBY_GUIDE_TIME = 24 * 60 * 60 * 1000l;
	/**
	 * This product is computed in int; 86,400,000 still fits, so the widened long is exact.
	 */
	public static long ONE_DAY_TIME = 24 * 60 * 60 * 1000;
	public static long HALF_MINUTE = 30 * 1000;

	public static int BitmapQuality = 80;

	/**
	 * RGB_565 stores two bytes per pixel and no alpha, which halves memory against ARGB_8888.
	 */
	public static Bitmap.Config BitmapConfig = Bitmap.Config.RGB_565;

	private static String FROM = null;
	private static String CURRENT_FROM = null;

	private static int PB_LIST_ITEM_MAX_NUM = 300;

	/** 大图占用内存最大值 **/
	private static int BIG_IMAGE_MAX_USED_MEMORY = 1024 * 1024;

	/** 大图尺寸 **/
	private static int BIG_IMAGE_SIZE = 1024;

	/** 是否支持大图分块上传 **/
	private static int IMG_CHUNK_UPLOAD_ENABLE = 1;

	private static int THREAD_IMAGE_MAX_WIDTH = 640;

	private static String VERSION = "";

	/** 判断手机网络是否正在使用 **/
	public static boolean isMobileType() {
		// Calling equals on the constant means a null network_type yields false instead of
		// throwing.
		return TYPE_MOBILE.equals(network_type);
	}

	public static boolean isWifiType() {
		return TYPE_WIFI.equals(network_type);
	}

	/**
	 * 设置大图尺寸
	 *
	 * @param bigImageSize
	 *            大图尺寸
	 */
	public static void setBigImageSize(int bigImageSize) {
		// No range check; the new size is seen by every later getBigImageSize call.
		AldelinConfig.BIG_IMAGE_SIZE = bigImageSize;
	}

	/**
	 * 获取大图尺寸
	 *
	 * @return 大图尺寸
	 */
	public static int getBigImageSize() {
		return BIG_IMAGE_SIZE;
	}

	public static String getTMPDIRNAME() {
		return TMPDIRNAME;
	}

	/**
	 * Replaces the shared temp root name for all later readers of TMPDIRNAME.
	 */
	public static void setTMPDIRNAME(String tMPDIRNAME) {
		TMPDIRNAME = tMPDIRNAME;
	}

}
