/*
 * Numeric client-side error codes and fixed message texts. getErrMsg maps a code to its text, and
 * getErrJson wraps the code and text as a JSON string.
 */
package com.aldelin.appcloud.lib.common.internet.error;

public class ErrorConstants {

	public static final int ERRCODE_TIMEOUT = 100000;

	public static final int ERRCODE_IO = 100001;

	public static final int ERRCODE_UNKNOW = 1000000;

	public static final int ERRCODE_DATA = 100002;

	public static final int ERRCODE_IO_CANCELED = 100003;

	public static final int ERRCODE_CODE = 100004;

	public static final String NETWORK_ERROR = "100000";

	public static final String http_conn_timeout = "连接超时！";
	public static final String http_protocal_ept = "HTTP协议非法！";
	public static final String ERR_CANCELED = "连接已经被取消";
	public static final String http_encode_unsupport = "HTTP请求参数类型不支持！";

	public static final String error_msg_invalid = "请求发生异常，且服务器返回错误信息不可用。";

	public static final String error_request_exception = "请求发生异常, 异常信息为:";

	public static final String getErrMsg(int code) {
		// Codes outside the listed constants fall through the switch and keep this default text,
		// the same one ERRCODE_UNKNOW returns.
		String errDesc = "不知道的错误";
		switch (code) {
		case ERRCODE_IO:
			errDesc = "网络错误,请重试";
			break;
		case ERRCODE_TIMEOUT:
			errDesc = "网络连接超时";
			break;
		case ERRCODE_DATA:
			errDesc = "数据格式错误";
			break;
		case ERRCODE_IO_CANCELED:
			errDesc = ERR_CANCELED;
			break;
		case ERRCODE_CODE:
			errDesc = "编码错误";
			break;
		case ERRCODE_UNKNOW:
			errDesc = "不知道的错误";
			break;
		}
		return errDesc;
	}

	public static final String getErrJson(int code) {
		String errDesc = getErrMsg(code);
		// The code is written as a quoted string, e.g. getErrJson(100001) gives
		// {"errorCode":"100001","message":"..."} with the ERRCODE_IO text; the message is
		// concatenated in directly.
		String err = "{\"errorCode\":\"" + code + "\",\"message\":\"" + errDesc
				+ "\"}";
		return err;
	}
}
