/*
 * Checks strings and phone numbers, and formats the current time with a shared date format holder.
 */
package com.cn.evnotix.callhelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PhoneValidator {
    private static final DateTimeFormatHolder dateTimeFormat = new DateTimeFormatHolder();

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11位、以1开头的手机号
     */
    public static boolean isValidPhone(String phone) {
        // matches requires the whole string to fit, so "12345678901" passes, while a 12-digit
        // number or one with a + prefix fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 当前时间，格式：yyyy-MM-dd HH:mm:ss
     */
    public static String currentTime() {
        // The holder's value is cast to SimpleDateFormat, so it must hold one.
        return ((SimpleDateFormat) dateTimeFormat.get()).format(new Date());
    }
}
