/*
 * Routes the outcome of an HTTP request to an OnResultCallback, turning server error codes into
 * messages through registered error parser classes. onSuccess treats a reply with a nonzero code
 * and a message as an error, and onError reads its message as JSON into an ErrorResponse. Both
 * pass the error through doParser, and finallyCall runs in a finally block. onFailure only shows a
 * long toast before calling finallyCall. Parser classes are registered statically and created by
 * reflection when a code matches.
 */
package com.aldelin.mobile.library.listener;

import com.google.gson.Gson;
import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;
import com.aldelin.appcloud.lib.common.http.OnResultListener;
import com.aldelin.appcloud.lib.common.internet.error.ErrorCode;
import com.aldelin.appcloud.lib.common.internet.error.ErrorResponse;
import com.aldelin.appcloud.lib.common.internet.error.IErrorParser;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.mobile.library.framework.internet.error.impl.ReLoginErrorParser;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class OnResultListener4Pingantong extends OnResultListener<BaseDomain> {

    /**
     * Static registry shared by every instance; each class in it must carry the ErrorCode
     * annotation, or doParser throws.
     */
    private static ArrayList<Class<? extends IErrorParser>> mParserList = new ArrayList<>(5);

    static{
        //注册带 ErrorCode 注解的异常解析器
        mParserList.add(ReLoginErrorParser.class);
    }

    private OnResultCallback mOnResultCallback;

    public OnResultListener4Pingantong(OnResultCallback callback) {
        mOnResultCallback = callback;
    }

    @Override
    public void onSuccess(BaseDomain result) {
        super.onSuccess(result);
        try {
            // A reply counts as an error only when the code is non-null, not "0", and the message
            // is non-empty; code "0" or an empty message goes straight to onSuccess.
            if (result.getErrorCode() != null && !StringUtils.isEmpty(result.getMessage())
                    && !result.getErrorCode().equals("0")) {
                try {
                    ErrorResponse errorRes = new ErrorResponse();
                    errorRes.setErrorCode(result.getErrorCode());
                    errorRes.setErrorMessage(result.getMessage());
                    String message = doParser(errorRes);
                    mOnResultCallback.onError(-1, message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If building or parsing the error throws, the result is handed to onSuccess
                    // instead.
                    mOnResultCallback.onSuccess(result);
                }
            } else {
                mOnResultCallback.onSuccess(result);
            }
        } finally {
            mOnResultCallback.finallyCall();
        }
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        try {
            // If the message is not JSON that Gson can read, the outer catch forwards the raw
            // message unchanged.
            ErrorResponse errorRes = new Gson().fromJson(message, ErrorResponse.class);
            try {
                message = doParser(errorRes);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure inside a parser replaces the message with the exception's own text.
                message = e.getMessage();
            }
            mOnResultCallback.onError(code, message);
        } catch (Exception e) {
            e.printStackTrace();
            mOnResultCallback.onError(code, message);
        } finally {
            mOnResultCallback.finallyCall();
        }
    }

    @Override
    public void onFailure(String message) {
        super.onFailure(message);
        ToastUtils.showLongToast(message);
        mOnResultCallback.finallyCall();
    }

    private String doParser(ErrorResponse errorMsg) throws Exception {
        String eCode = errorMsg.getErrorCode();//error返回码
        String errMsg = errorMsg.getMessage();
        errorMsg.validMessage();
        // 只有第一个解析器会被使用
        for (Class<?> errorParser : mParserList) {
            // The annotation's code array lists the error codes the parser class handles.
            ErrorCode errorCode = errorParser.getAnnotation(ErrorCode.class);
            if (errorCode == null) {
                throw new IllegalArgumentException("No annotation found for ErrorParser------>" + errorParser.getName());
            }
            String[] codes = errorCode.code();
            //判断异常与解析器的对应
            for (String code : codes) {
                if (code.equals(eCode)) {
                    // The parser class needs a public no-argument constructor; otherwise this
                    // throws, and the callers catch it.
                    Constructor<?> mConstructor = errorParser.getConstructor();
                    Object errObj = mConstructor.newInstance();
                    // 判断特定异常，内部消化
                    boolean matching = (errMsg != null && errMsg.equals("修改密码操作失败"));
                    // This fixed message returns before the parser runs, so the parser never sees
                    // it.
                    if (matching) {
                        errorMsg.setMessage(errMsg);
                        return "修改密码操作失败";
                    }
                    return ((IErrorParser) errObj).doErrorParser(errorMsg);
                }
            }
            // 判断特定异常，内部消化
            if (errMsg != null && errMsg.contains("用户名或密码错误")) {
                errorMsg.setMessage("用户名或密码错误");
                return "用户名或密码错误";
            }
            return errorMsg.toJson();
        }
        // Reached only when the registry is empty.
        return "无效信息";
    }

    /**
     * finallyCall follows onSuccess or onError on every path, and onFailure calls it directly.
     */
    public interface OnResultCallback<T extends BaseDomain> {
        public void onSuccess(T result);

        public void onError(int code, String result);

        public void finallyCall();
    }
}
