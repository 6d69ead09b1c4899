/*
 * Abstract base for data-loading models that holds an idle/running status, the last error code and
 * message, a load-mode value, a typed result callback and a tag under which OkHttp requests are
 * registered. Cancellation goes through that tag. Subclasses supply LoadData and getData. The base
 * class never changes status itself, so callers or subclasses must call setStatus around a request
 * for isIdle to report anything but idle.
 */
package com.aldelin.mobile.library.basic;

import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;

public abstract class BdBaseModel <T>{

	/**
	 * Initial value of mLoadDataMode; it shares 0 with STATUS_IDLE, but the two are compared
	 * against different fields.
	 */
	public static final int MODE_INVALID = 0;

	/*************************** 网络访问状态 *****************************/
	/** idle 标示model处于空闲状态 ,network status**/
	public final static int STATUS_IDLE = 0;
	/** 表示model处于访问时的状态 */
	public final static int STATUS_RUNNING = 1;

	/** 访问状态 */
	private int status = STATUS_IDLE;

	/*************************** 加载数据 *****************************/
	/** 表示model数据的加载方式 */
	protected int mLoadDataMode = MODE_INVALID;
	/**
	 * 表示model数据的加载回调接口
	 *
	 * @see BdLoadDataCallBack
	 */
	protected BdLoadDataCallBack<T> mLoadDataCallBack = null;

	/*************************** 加载数据结果 *****************************/
	/** 加载数据错误码 */
	protected int mErrorCode = 0;
	/** 加载数据错误信息 */
	protected String mErrorString = null;

	/*************************** 网络请求参数 *****************************/
	/** 网络请求的标记，用于取消请求 */
	private Object okhttpTag = null;

	/**
	 * 构造函数，用来设置网络请求的标记
	 *
	 * @param tag 网络请求的标记
	 */
	public BdBaseModel(final Object tag) {
		okhttpTag = tag;
	}

	public Object getOkHttpTag() {
		return okhttpTag;
	}

	/**
	 * 获取加载数据的方式
	 */
	public int getLoadDataMode() {
		return mLoadDataMode;
	}

	/**
	 * 设置回调接口
	 *
	 * @see BdLoadDataCallBack
	 */
	public void setLoadDataCallBack(final BdLoadDataCallBack<T> callback) {
		mLoadDataCallBack = callback;
	}

	/**
	 * 是否空闲
	 * */
	public boolean isIdle() {
		// Any status other than STATUS_IDLE counts as busy, including values set through setStatus
		// that are neither constant.
		return STATUS_IDLE == status;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	/**
	 * 获取model访问状态
	 * */
	public int getStatus() {
		return status;
	}

	/**
	 * 获取加载数据错误码
	 */
	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * 设置加载数据错误码
	 */
	public void setErrorCode(final int errorCode) {
		mErrorCode = errorCode;
	}

	/**
	 * 获取加载数据错误信息
	 */
	public String getErrorString() {
		return mErrorString;
	}

	/**
	 * 设置记载数据错误信息
	 */
	public void setErrorString(final String errorString) {
		mErrorString = errorString;
	}

	/**
	 * 加载数据，需要重写实现
	 */
	protected boolean LoadData() {
		// The base version starts nothing and reports false.
		return false;
	}

	/**
	 * 取消加载数据，每一个model子类请重写该方法
	 */
	public boolean cancelLoadData() {

		// With a null tag, nothing is passed to OkHttpClientManager, yet true is still returned.
		if (okhttpTag != null) {
			OkHttpClientManager.cancelTag(okhttpTag);
		}
		return true;
	}

	/**
	 * 获取数据model，需要重写实现
	 */
	public abstract T getData();

}
