/*
 * Tests for 11 digits: a 1, then 3 to 9, then nine more digits. matches needs the whole string to
 * fit, and null gives false.
 */
package com.fenrevan.yuanyangjinlou.utils;

public class CommUtil {

    /**
     * 是否为大陆11位手机号
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
