/*
 * Static checks for form input. Most of them show a short toast with an error string and return
 * false when the input is rejected. Several accept null or blank input by short-circuiting on
 * validateString, which is the shared blank test. validateUrl, validateLicence, valiPunctuation
 * and convertToInt never show a toast.
 */
package com.aldelin.appcloud.host.lib.common.utils;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验工具类
 *
 */
public class ValidateUtils {

    /**
     * 检查ip地址是否规范
     * @param ipAddress
     * @return
     */
    public static boolean validateIpAddress(String ipAddress){
        Pattern p= Pattern.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
        Matcher m=p.matcher(ipAddress);
        if (!m.matches()){
            ToastUtils.showShortToast(R.string.error_ip);
            return false;
        }
        return true;
    }

    /**
     * 校验手机号码
     *
     * @param mobile 不包括区号，只是数据长度11,以1开头
     *
     */
    public static boolean validateMobile(String mobile) {

        // Because && binds tighter than ||, null or blank input passes; otherwise the string must
        // start with "1" and be 11 characters long after trimming.
        if (!validateString(mobile) || mobile.startsWith("1") && mobile.trim().length() ==11){
            return true;
        } else {
            ToastUtils.showShortToast(Utils.getHostContext().getString(R.string.mobile_illegal), false);
            return false;
        }
    }

    /**
     * 校验预案内容
     *
     * @param contents 不得少于50字符
     *
     */
    public static boolean validateContents(String contents) {

        // Blank input passes; otherwise, for example, 49 non-blank characters after trimming are
        // rejected and 50 are accepted.
        if (!validateString(contents) || contents.trim().length() >= 50){
            return true;
        } else {
            ToastUtils.showShortToast(Utils.getHostContext().getString(R.string.cotents_illegal), false);
            return false;
        }
    }

    /**
     * 校验内容
     *
     * @param content
     *
     */
    public static boolean validateContent(String content) {

        if (!validateString(content)){
            ToastUtils.showShortToast(Utils.getHostContext().getString(R.string.cotent_illegal), false);
            return false;
        } else {
            return true;
        }
    }


    /**
     * 校验座机号码
     *
     * @param phone 不包括区号，只是数据长度8
     *
     */
    public static boolean validateTelephone(String phone) {

        // Blank input passes; otherwise the trimmed length must be exactly 8.
        if (!validateString(phone) || phone.trim().length() == 8){
            return true;
        } else {
            ToastUtils.showShortToast(Utils.getHostContext().getString(R.string.phone_illegal), false);
            return false;
        }
    }

    /**
     * 校验URL
     *
     * @param url
     *
     */
    public static boolean validateUrl(String url) {

        String regularExpression= "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern patt = Pattern.compile(regularExpression);
        Matcher matcher = patt.matcher(url);

        return matcher.matches();
    }

    /**
     * 校验营业执照
     *
     * @param busLicense
     *
     */
    public static boolean validateBusinessLicense(String busLicense) {

        // Blank input is accepted here. The trimmed length must be from 6 to 19, and the untrimmed
        // string must consist only of ASCII letters and digits.
        if (!validateString(busLicense)){
            return true;
        } else {

            int numLength = busLicense.trim().length();
            Pattern p = Pattern.compile("[A-Za-z0-9]*");
            Matcher m = p.matcher(busLicense);

            if(numLength >= 20 || numLength <=5){
                ToastUtils.showShortToast(R.string.business_license_illegal, false);
                return false;
            }
            else if(!m.matches()){
                ToastUtils.showShortToast(R.string.business_license_illegal, false);
                return false;
            }
            else
                return true;
        }
    }

    /**
     * 校验资质证照
     * @param licence
     *
     */
    public static boolean validateLicence(String licence) {

        // The list is rebuilt on every call. Membership is exact and case-sensitive, so "a1"
        // returns false, and no toast is shown.
        List<String> licenceType = new ArrayList<>();
        licenceType.add("A1");
        licenceType.add("A2");
        licenceType.add("A3");
        licenceType.add("B1");
        licenceType.add("B2");
        licenceType.add("C1");
        licenceType.add("C2");
        licenceType.add("C3");
        licenceType.add("C4");
        licenceType.add("D");
        licenceType.add("E");
        licenceType.add("F");
        licenceType.add("M");


        return licenceType.contains(licence);
    }


    /**
     *校验资质证书编号
     *
     * @param certificateNo
     *
     */
    public static boolean validateCertificateNo(String certificateNo) {

        // Unlike most checks here, blank input is rejected. Otherwise the trimmed length must be
        // at most 20 and every character must be an ASCII letter or digit.
        if (!validateString(certificateNo)){
            ToastUtils.showShortToast(R.string.certificate_exist, false);
            return false;
        } else {
            int numLength = certificateNo.trim().length();
            Pattern p = Pattern.compile("[A-Za-z0-9]*");
            Matcher m = p.matcher(certificateNo);

            if (numLength >= 21){
                ToastUtils.showShortToast(R.string.certificate_number_illegal, false);
                return false;
            } else {
                if(!m.matches()){
                    ToastUtils.showShortToast(R.string.certificate_number_illegal, false);
                    return false;
                }
                else
                    return true;
            }

        }
    }


    /**
     * 校验邮箱
     *
     * @param mail
     *
     */
    public static boolean validateMail(String mail) {

        if (!validateString(mail)){
            return true;
        } else {
            Pattern p = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
            Matcher m = p.matcher(mail);
            if(!m.matches()){
                ToastUtils.showShortToast(R.string.mail_illegal,false);
                return false;
            }
            else
                return true;
        }
    }


   /*
   *验证网站
   */
    public static boolean valiWebSite(String url) {

        // This works like validateUrl but allows only http and https, and it shows a toast when
        // the URL is rejected.
        final String pattern = "^(http(s)?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(url);
        if(!m.matches()){
            ToastUtils.showShortToast(R.string.web_error,false);
            return false;
        }
        else
            return true;
    }


    /*
   *验证英文名（仅字母）
   */
    public static boolean valiEnglilshName(String name) {

        // The + requires at least one letter, so an empty name fails.
        Pattern p = Pattern.compile("^[a-zA-Z]+$");
        Matcher m = p.matcher(name);
        if(!m.matches()){
            ToastUtils.showShortToast(R.string.english_error,false);
            return false;
        }
        else
            return true;
    }


    /*
  *验证标点符号
  */
    public static boolean valiPunctuation(String name) {

        int counts = 0;
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            if ((chars[i] >= '\u4e00' && chars[i] <= '\u9fa5') || (chars[i] >= '0' && chars[i] <= '9')
                    || (chars[i] >= 'A' && chars[i] <= 'Z') || (chars[i] >= 'a' && chars[i] <= 'z')) {
                continue;
            } else{
                counts ++;
            }
        }
        if (counts > 0) {
            return false;
        }
        return true;
    }

    public static boolean validateString(String src) {

        // A string is treated as blank if it is null or contains only whitespace.
        return src != null && src.trim().length() != 0;
    }

    public static int convertToInt(String intStr, int defValue) {
        try {
            // Unparseable or out-of-range input such as "12a" or "3000000000" returns defValue,
            // and so does null, since Integer.valueOf reports it as NumberFormatException.
            return Integer.valueOf(intStr);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
