/*
 * Accepts only whole strings of 6 to 20 ASCII letters or digits; null returns false.
 */
package com.project.common.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * 密码：6-20 位字母或数字
     */
    private static final Pattern PWD = Pattern.compile("^[0-9A-Za-z]{6,20}$");

    public static boolean isPwd(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }
}
