/*
 * Validates form fields and returns a new Result for each check. A failed check records its error
 * through setError, as either a string resource id or literal text. A passed check returns the
 * Result as constructed.
 */
package com.aldelin.appcloud.plugin.lib.common.utils;

import android.text.TextUtils;

import com.aldelin.appcloud.plugin.lib.common.R;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.Result;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {

    public static Result  validatePersonName(String personName) {
        Result result=new Result();
        // The name must be non-empty and at least two characters after trimming, and must contain
        // none of the listed ASCII or full-width punctuation. A one-letter name fails the length
        // rule before the pattern is tried.
        if(TextUtils.isEmpty(personName) == false// 非空
                && personName.trim().length()>=2 ) {  // 姓名长度不小于2
            Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher m =   p.matcher(personName);
            if (m.find()) {
                result.setError(R.string.name_specialCharacteriLlegal);
            }
        }else{
            result.setError(R.string.name_illegal);
        }
        return result;
    }

    /**
     * 校验是否包含特殊字符
     */
    public static Result validateSpecialChar(String param) {
        Result result = new Result();
        Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        // param must not be null, because Pattern.matcher is called on it directly.
        Matcher matcher = pattern.matcher(param);
        if (matcher.find()) {
            result.setError(R.string.specialCharacterIllegal);
        }
        return result;
    }

    public static Result validateMobile(String mobile) {
        Result result = new Result();
        // An empty number passes. Otherwise only the length is checked: 7, 8, 11 or 12 characters
        // pass, and a 10-character value fails.
        if (TextUtils.isEmpty(mobile) == false) {
            int length = mobile.length();
            if (length != 11 && length != 7 && length != 8 && length != 12) {
                result.setError(R.string.number_illegal);
            }
        }
        return result;
    }

    public static Result validateTelephone(String telephone) {
        Result result = new Result();
        if (TextUtils.isEmpty(telephone) || telephone.trim().length() < 8) {
            result.setError(R.string.phone_illegal);
        }
        return result;
    }

    public static Result validateBusinessLicense(String businessLicense) {
        Result result = new Result();
        if (TextUtils.isEmpty(businessLicense) == false) {
            int numLength = businessLicense.trim().length();
            Pattern p = Pattern.compile("[A-Za-z0-9]*");
            Matcher m = p.matcher(businessLicense);
            // The trimmed length must be 6 to 19. The alphanumeric match runs on the untrimmed
            // string, so leading or trailing spaces still fail it.
            if (numLength >= 20 || numLength <= 5) {
                result.setError(R.string.business_license_illegal);
            } else if (m.matches() == false) {
                result.setError(R.string.business_license_illegal);
            }
        } else {
            result.setError("工商执照号不能为空");
        }
        return result;
    }


}
