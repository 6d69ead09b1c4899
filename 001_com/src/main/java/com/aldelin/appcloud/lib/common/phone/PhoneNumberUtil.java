package com.aldelin.appcloud.lib.common.phone;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

public class PhoneNumberUtil {
    private final static String PATTERN_LINE_START = "^";
    private final static String PATTERN_LINE_END = "$";
    /**
     * 正则：数字后跟*，或由两位以上数字或#组成
     */
    public final static String REGEXP = "^[0-9]{1,}[*]$|[0-9#]{2,}";
    public final static String REGEXP_BLACK = "[0-9]{2,}";
    

    /**
     * 是否是网络电话【若包含字母或特殊符号，或全部由字母组成(不包括数字)】
     *
     * @param number
     */
    public static boolean isNetCall(String number) {
        if (!TextUtils.isEmpty(number)) {
            // Removes every occurrence of "+86", not only a leading one, before the digit check.
            number = number.replace("+86", "");
            if (TextUtils.isDigitsOnly(number)) {
                return false;
            }
            // Inside brackets "|" is a literal character, so pipes, digits, '#', spaces and '*'
            // are all removed; any character left over marks a net call.
            String regEx = "[0-9|#| |*]";
            Pattern p = Pattern.compile(regEx);
            number = p.matcher(number).replaceAll("");
            return !(TextUtils.isEmpty(number));
        }
        // A null or empty number counts as a net call, so parse returns null for it.
        return true;
    }

    /**
     * 是否是特殊的短号 5位或6位数字，以5/6开头，或者3位数字，且开头是7 ，例如55555,555551,777
     *
     * @param number
     */
    public static boolean isShortNumber(String number) {
        if (null == number) {
            return false;
        }
        // For example "55555" and "555551" are short, while "5555" and "5555512" are not; only
        // length and first digit are checked, not whether all characters are digits.
        if (number.startsWith("5") || number.startsWith("6")) {
            // 5位或6位数字，以5/6开头
            return number.length() >= 5 && number.length() <= 6;
        }
        if (number.startsWith("7")) {
            // 3位数字，且开头是7
            return number.length() == 3;
        }
        return false;
    }

    public static boolean wildcardMatch(String pattern, String str) {
        return Pattern.matches(convertToRegexPattern(pattern), str);
    }

    /**
     * binarySearch needs this array in ascending char order ($ ( ) + . [ \ ] ^ { | }); adding a
     * character out of order breaks the lookup.
     */
    private static final char[] META_CHARACTERS = {
            '$', '(', ')', '+', '.', '[', '\\', ']', '^', '{', '|', '}'
    };

    private static String convertToRegexPattern(String wildcardString) {
        String result = PATTERN_LINE_START;
        char[] chars = wildcardString.toCharArray();

        for (char c : chars) {
            // '*' and '#' are not in the table, so they reach the wildcard switch instead of being
            // escaped.
            if (Arrays.binarySearch(META_CHARACTERS, c) >= 0) {
                result += ("\\" + c);
            } else {
                switch (c) {
                    case '*':
                        result += ".*";
                        break;
                    case '#':
                        // '#' matches exactly one character of any kind, not only a digit.
                        result += ".{1}";
                        break;
                    default:
                        result += c;
                }
            }
        }
        result += PATTERN_LINE_END;
        return result;
    }

    /**
     * 如果前缀是0086和86，去掉前缀
     */
    public static String formatPhone(String number) {
        if (number == null) {
            return null;
        }

        if (number.startsWith("+86")) {
            number = number.replace("+86", "");
        }

        // The checks run in sequence, so "8686..." loses only its first "86", and "+8686..." loses
        // both prefixes.
        if (number.startsWith("86")) {
            number = number.substring(2, number.length());
        }

        if (number.startsWith("086")) {
            number = number.substring(3, number.length());
        }

        if (number.startsWith("0086")) {
            number = number.substring(4, number.length());
        }

        if (number.endsWith("68+")) {
            number = number.substring(0, number.length() - 3);
        }

        // Trailing suffixes are removed only at these exact lengths, e.g. a 14-character number
        // ending "680" becomes 11 characters.
        if (number.endsWith("680") && number.length() == 14) {
            number = number.substring(0, number.length() - 3);
        }

        if (number.endsWith("6800") && number.length() == 15) {
            number = number.substring(0, number.length() - 4);
        }

        // Removes these five-digit dial prefixes after country-code stripping, e.g.
        // "1795113800000000" becomes "13800000000".
        if (number.startsWith("17951") || number.startsWith("17901") || number.startsWith("17910")) {
            number = number.substring(5, number.length());
        }

        number = PhoneNumberUtils.stripSeparators(number);
        // Keeps only digits, '#', '*' and '|', since '|' inside brackets is a literal character.
        String regEx = "[^0-9|#|*]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(number).replaceAll("");
    }

    public static boolean isNumberLegal(String str) {
        // matches needs the whole string to fit, e.g. "12*" and "#1" pass, while "1" and "*" fail.
        return str.matches(REGEXP);
    }

    public static boolean isNumberLegalForBlack(String str) {
        return str.matches(REGEXP_BLACK);
    }

    public static String parse(String number) {
        // Net-call numbers yield null instead of a formatted number.
        if (isNetCall(number)) {
            return null;
        }
        return PhoneNumberUtils.stripSeparators(PhoneNumberUtils.formatNumber(number));
    }

    /**
     * Returns null when the number is valid, otherwise a message explaining why it is not.
     */
    public static String getNumberCheckMsg(String number) {
        String remind = null;
        if (TextUtils.isEmpty(number)) {
            remind = "号码不可为空";
        } else if (!PhoneNumberUtil.isNumberLegal(number)) {
            remind = "不是合法号码";
        }
        return remind;
    }
}
