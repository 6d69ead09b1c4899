/*
 * Gson-mapped error body with message, errorCode and errorMessage fields. It also holds the header
 * name and value that mark a caught error, and the session-error codes.
 */
package com.aldelin.appcloud.lib.common.internet.error;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class ErrorResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String KEY_HTTP_HEAD = "ErrorForMobile";
	public static final String VALUE_ERROR_CAUGHT = "1";
	private String message = null;
	private String errorCode = null;
	private String errorMessage = null;
	/**
	 * Holds only LOGIN_ELSEWHERE ("302"); ACCOUNT_ERROR is not included.
	 */
	public static final String[] SESSION_ERROR = {
			ErrorResponse.SessionError.LOGIN_ELSEWHERE
	};

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * When message itself holds an embedded error JSON, replaces errorCode and message with the
	 * nested ones; a parse failure is ignored and leaves both fields unchanged. The nested
	 * getMessage applies its fallbacks, so an empty nested message becomes the fixed text here.
	 */
	public void validMessage() {
		if (message == null || !message.contains("\"errorCode\":")) {
			return;
		}
		try {
			Gson gson = new Gson();
			ErrorResponse resp = gson.fromJson(message, ErrorResponse.class);
			errorCode = resp.getErrorCode();
			message = resp.getMessage();
		} catch (Exception e) {
		}
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		// Falls back from message to errorMessage, then to the fixed text of
		// ErrorConstants.error_msg_invalid, treating null and "" alike, so it never returns null.
		return TextUtils.isEmpty(message) ? (TextUtils.isEmpty(errorMessage) ? "请求发生异常，且服务器返回错误信息不可用。"
				: errorMessage) : message;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String toJson() {
		Gson mgson = new Gson();
		// Gson writes the instance fields only; the static constants are left out.
		return mgson.toJson(this);
	}

	public final static class SessionError {

		public static final String ACCOUNT_ERROR = "301";

		public static final String LOGIN_ELSEWHERE = "302";
	}
}
