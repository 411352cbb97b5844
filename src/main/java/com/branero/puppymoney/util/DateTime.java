package com.branero.puppymoney.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化：以毫秒时间戳构造，按不同格式输出
 */
public class DateTime {

    private final long timeInMillis;

    public DateTime(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    /**
     * 当前时间
     */
    public static DateTime now() {
        return new DateTime(System.currentTimeMillis());
    }

    /**
     * 毫秒时间戳格式化为日期和时间（不含秒），如 2016-06-30 23:59
     */
    public static String toUnixTimeString2(long timeInMillis) {
        return new DateTime(timeInMillis).toDateTimeString("yyyy-MM-dd HH:mm");
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    /**
     * 北京时间（东八区）的日期和时间，如 2016-06-30 23:59:59
     */
    public String getBeiJingTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(timeInMillis));
    }

    /**
     * 按指定格式输出
     */
    public String toDateTimeString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeInMillis));
    }

    /**
     * 日期和时间，如 2016-06-30 23:59:59
     */
    public String toDateTimeString() {
        return toDateTimeString("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日期，如 2016-06-30
     */
    public String toDateString() {
        return toDateTimeString("yyyy-MM-dd");
    }

    /**
     * 时间，如 23:59:59
     */
    public String toHmsString() {
        return toDateTimeString("HH:mm:ss");
    }

    /**
     * 短日期，如 2016.06.30
     */
    public String toSimpleString() {
        return toDateTimeString("yyyy.MM.dd");
    }
}
