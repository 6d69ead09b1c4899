/*
 * Turns raw response text into an error message, or into null when there is no error. Parser
 * classes registered with addErrorParser go into one static list that every caller shares. When a
 * body carries a non-"0" errorCode, process hands it to doParser, which picks the first registered
 * class whose ErrorCode annotation lists that code and lets a new instance build the message.
 * process4Msg and process4ErrMsg skip the parsers and return the server message directly.
 */
package com.aldelin.appcloud.lib.common.internet.error;

import android.util.Log;

import com.google.gson.Gson;
import com.aldelin.appcloud.lib.common.NetwokInnerUtil;
import com.aldelin.appcloud.lib.common.logger.Logger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.json.JSONObject;

public class HttpErrorProcessor {

    /**
     * Registration order sets the matching priority, and duplicates are kept.
     */
    private static ArrayList<Class<? extends IErrorParser>> mParserList = new ArrayList<Class<? extends IErrorParser>>(5);

    public static void addErrorParser(Class<? extends IErrorParser> parser) {
        mParserList.add(parser);
    }

    /**
     * Empty input gives the text of ErrorConstants.error_request_exception, and text without an
     * "errorCode": key gives null. Code "0", or a failure while parsing or running a parser,
     * returns the input unchanged; any other code returns the message from doParser.
     */
    public static String process(String reponseStr) {
        if (NetwokInnerUtil.isEmpty(reponseStr)) {
            reponseStr = "请求发生异常, 异常信息为:";
        } else if (reponseStr.contains("\"errorCode\":")) {
            Log.e("htmlAccess", reponseStr);
            try {
                Gson gson = new Gson();
                ErrorResponse resp = gson.fromJson(reponseStr, ErrorResponse.class);
                if (!"0".equals(resp.getErrorCode())) {
                    reponseStr = doParser(resp);
                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        } else {
            reponseStr = null;
        }
        return reponseStr;
    }

    /**
     * True only when the text parses as a JSON object with a top-level errorCode key; invalid JSON
     * is logged and gives false.
     */
    private static boolean validateError(String response) {
        boolean hasErrorCode = false;
        try {
            JSONObject jsonObj = null;
            jsonObj = new JSONObject(response);
            hasErrorCode = jsonObj.has("errorCode");
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
        return hasErrorCode;
    }

    /**
     * Unlike process, text without an errorCode key, with code "0", or that fails to parse is
     * returned unchanged instead of as null.
     */
    public static String process4Msg(String reponseStr) {
        if (NetwokInnerUtil.isEmpty(reponseStr)) {
            reponseStr = "请求发生异常, 异常信息为:";
            return reponseStr;
        } else if (reponseStr.contains("\"errorCode\":")) {
            Log.e("process4Msg", reponseStr);
            try {
                Gson gson = new Gson();
                ErrorResponse resp = gson.fromJson(reponseStr, ErrorResponse.class);
                if (!"0".equals(resp.getErrorCode())) {
                    return resp.getMessage();
                }
            } catch (Exception e) {
                Logger.d(e.getMessage());
            }
        }
        return reponseStr;
    }

    /**
     * Checks for the errorCode key by parsing the JSON rather than by substring, and returns null
     * in every case except empty input or a non-"0" code.
     */
    public static String process4ErrMsg(String reponseStr) {
        if (NetwokInnerUtil.isEmpty(reponseStr)) {
            reponseStr = "请求发生异常, 异常信息为:";
            return reponseStr;
        } else if (validateError(reponseStr)) {
            try {
                Gson gson = new Gson();
                ErrorResponse resp = gson.fromJson(reponseStr, ErrorResponse.class);
                if (!"0".equals(resp.getErrorCode())) {
                    return resp.getMessage();
                }
            } catch (Exception e) {
                Logger.d(e.getMessage());
            }
        }
        return null;
    }

    // Registered parsers are consulted in order until one declares the error code.
    private static String doParser(ErrorResponse errorMsg) throws Exception {

        String eCode = errorMsg.getErrorCode();
        for (Class<? extends IErrorParser> parserCls : mParserList) {
            ErrorCode codeAnno = parserCls.getAnnotation(ErrorCode.class);
            if (codeAnno == null) {
                // A registered class without the annotation ends the whole search with this
                // exception; process catches it and returns its input unchanged.
                throw new IllegalArgumentException(
                        "No annotation found for ErrorParser------>" + parserCls.getName());
            }
            String[] codes = codeAnno.code();
            for (String code : codes) {
                if (code.equals(eCode)) {
                    // getConstructor needs a public no-argument constructor, and a new parser
                    // instance is built for each match rather than reused.
                    Constructor<? extends IErrorParser> constructor = parserCls.getConstructor();
                    IErrorParser parser = constructor.newInstance();
                    String errMsg = errorMsg.getMessage();
                    // This one message text is returned as is, without calling the matched parser.
                    if (errMsg.equals("修改密码操作失败")) {
                        return errorMsg.getMessage();
                    }
                    errMsg = parser.doErrorParser(errorMsg);
                    return errMsg;
                }
            }
        }
        // With no match, the server's message is used only when some parser is registered; an
        // empty registry gives the ErrorConstants.error_msg_invalid text even when the server sent
        // a message.
        if (!mParserList.isEmpty()) {
            return errorMsg.getMessage();
        }
        return "请求发生异常，且服务器返回错误信息不可用。";

    }

}
