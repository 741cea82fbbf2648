/*
 * Checks a phone number and a password by their form only, and null counts as invalid for both.
 */
package com.welnoto.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class MatchUtil {

    // 11位手机号，以1开头
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * 是否为合法的手机号：以1开头的11位数字
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 密码长度是否为6-15位
     */
    public static boolean isValidPassWord(String password) {
        // Length counts UTF-16 chars, and both 6 and 15 are accepted.
        return password != null && password.length() >= 6 && password.length() <= 15;
    }
}
