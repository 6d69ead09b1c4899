package com.aldelin.ecommunity.plugin.population.utils;

import android.text.TextUtils;

import com.aldelin.appcloud.plugin.lib.common.utils.IDCardUtil;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.Result;

/**
 * 人员信息中身份证号码的校验和解读。
 */
public class PopulationUtil {

    /** 男 */
    public static final String SEX_MALE = "M";
    /** 女 */
    public static final String SEX_FEMALE = "F";

    private PopulationUtil() {
    }

    /**
     * 校验身份证号码（长度、地区码、出生日期、校验码）。
     *
     * @param idCardNo 身份证号码
     * @param showTip  不合法时是否提示原因
     * @return 合法时为 true
     */
    public static boolean iDCardValidate(String idCardNo, boolean showTip) {
        Result result = IDCardUtil.validateIDNum(idCardNo);
        if (result.isLegal()) {
            return true;
        }
        if (showTip) {
            PluginToastUtils.showShortToastSafe(result.getError());
        }
        return false;
    }

    /**
     * 由身份证号码得出性别：18 位号码看第 17 位，15 位号码看最后一位，奇数为男（"M"），偶数为女（"F"）；
     * 其他长度或该位不是数字时为空串。
     */
    public static String getSex(String idCardNo) {
        if (TextUtils.isEmpty(idCardNo)) {
            return "";
        }
        String id = idCardNo.trim();
        char c;
        if (id.length() == 18) {
            c = id.charAt(16);
        } else if (id.length() == 15) {
            c = id.charAt(14);
        } else {
            return "";
        }
        if (c < '0' || c > '9') {
            return "";
        }
        return (c - '0') % 2 == 1 ? SEX_MALE : SEX_FEMALE;
    }
}
