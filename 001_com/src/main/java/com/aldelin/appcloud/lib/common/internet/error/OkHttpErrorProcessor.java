/*
 * Reads error bodies from OkHttp responses flagged by the ErrorForMobile header and turns them
 * into messages. It keeps its own static parser registry, separate from HttpErrorProcessor's, and
 * doParser picks the first registered class whose ErrorCode annotation lists the code.
 */
package com.aldelin.appcloud.lib.common.internet.error;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class OkHttpErrorProcessor {

	private static ArrayList<Class<? extends IErrorParser>> mParserList = new ArrayList<Class<? extends IErrorParser>>(5);

	public static void addErrorParser(Class<? extends IErrorParser> parser) {
		mParserList.add(parser);
	}

	public static boolean isErrorCaught(Response response) {
		List<String> listErr = response.headers(ErrorResponse.KEY_HTTP_HEAD);
		// Only the first header value is checked, and it must equal "1" exactly.
		return listErr.size() > 0 && listErr.get(0).equals(ErrorResponse.VALUE_ERROR_CAUGHT) ? true : false;
	}

	/**
	 * Returns null when the header does not flag an error. Otherwise the body is consumed here; on
	 * a later failure the raw body is kept, and if reading itself failed the
	 * ErrorConstants.error_request_exception text is returned.
	 */
	public static String process(Response response) {
		String reponseStr = null;
		if (isErrorCaught(response)) {
			try {
				reponseStr = response.body().string();
				Log.e("result====err:", reponseStr);
				Gson gson = new Gson();
				ErrorResponse resp = gson.fromJson(reponseStr, ErrorResponse.class);
				reponseStr = doParser(resp);
			} catch (Exception e) {
				e.printStackTrace();
				if (reponseStr == null) {
					reponseStr = "请求发生异常, 异常信息为:";
				}
			}
		}
		return reponseStr;
	}

	// Registered parsers are consulted in order until one matches the error code.
	public static String doParser(ErrorResponse errorMsg) throws Exception {
		// Code and message are captured before validMessage runs, so matching uses the outer code
		// while the parser gets the object as updated from any embedded JSON.
		String eCode = errorMsg.getErrorCode();
		String errMsg = errorMsg.getMessage();
		errorMsg.validMessage();
		for (Class<? extends IErrorParser> parserCls : mParserList) {
			ErrorCode codeAnno = parserCls.getAnnotation(ErrorCode.class);
			if (codeAnno == null) {
				throw new IllegalArgumentException("No annotation found for ErrorParser------>" + parserCls.getName());
			}
			String[] codes = codeAnno.code();
			for (String code : codes) {
				if (code.equals(eCode)) {
					Constructor<? extends IErrorParser> constructor = parserCls.getConstructor();
					IErrorParser parser = constructor.newInstance();
					// Puts the outer message back after validMessage and returns this fixed text
					// without calling the parser.
					if (errMsg != null && errMsg.equals("修改密码操作失败")) {
						errorMsg.setMessage(errMsg);
						return "修改密码操作失败";
					}

					errMsg = parser.doErrorParser(errorMsg);
					return errMsg;
				}
			}
		}
		// With no match and parsers registered, a message containing this fixed text is reduced to
		// it; any other unmatched error is returned as the whole object's JSON.
		if (!mParserList.isEmpty()) {
			if (errMsg != null && errMsg.contains("用户名或密码错误")) {
				errorMsg.setMessage("用户名或密码错误");
				errMsg = "用户名或密码错误";
				return errMsg;
			}
			return errorMsg.toJson();
		}
		return "请求发生异常，且服务器返回错误信息不可用。";
	}

}
