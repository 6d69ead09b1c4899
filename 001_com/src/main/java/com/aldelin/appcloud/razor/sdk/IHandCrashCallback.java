package com.aldelin.appcloud.razor.sdk;

/**
 * 回调接口
 */
public interface IHandCrashCallback {

	/**
	 * 当提交完上传异常日志后回调
	 */
	void finished();
}
