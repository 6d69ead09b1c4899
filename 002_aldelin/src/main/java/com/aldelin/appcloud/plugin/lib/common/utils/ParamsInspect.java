package com.aldelin.appcloud.plugin.lib.common.utils;

import android.text.TextUtils;

/**
 * Title : ParamsInspect <br>
 * Description: 校验参数类 <br>
 *
 */

public class ParamsInspect {

    /**
     * 判断中文姓名，包含英文时返回false
     *
     * @param name 姓名
     * @return true是中文姓名，false不是
     */
    public static boolean checkChineseName(String name) {
        // Two or more CJK characters and nothing else, so a name with a space, a dot or a Latin
        // letter fails.
        String nameRegex = "[\\u4e00-\\u9fa5]{2,}";
        if (TextUtils.isEmpty(name)) {
            return false;
        } else {
            return name.matches(nameRegex);
        }
    }

    /**
     * 判断输入的证件号码是否全部为数字或者字母
     *
     * @param IDNumber 证件号码
     * @return false 不全是数字或字母
     */
    public static boolean checkIDNumber(String IDNumber) {
        // ASCII letters and digits only, with at least one; full-width digits fail.
        String idNumberRegex = "^[a-zA-Z0-9]+$";
        if (TextUtils.isEmpty(IDNumber)) {
            return false;
        } else {
            return IDNumber.matches(idNumberRegex);
        }
    }

    /**
     * 验证字符串是否只由中文、字母、数字或下划线组成
     * 非空且全部符合时返回true
     * @param param
     * @return
     */
    public static boolean isContainIllegalChars(String param) {
        // \w covers ASCII letters, digits and underscore, so "张三_a1" returns true; empty input
        // returns false.
        String regexStr = "^([\\u4E00-\\u9FA5]|\\w)*$";
        if (TextUtils.isEmpty(param)) {
            return false;
        } else {
            return param.matches(regexStr);
        }
    }
}
