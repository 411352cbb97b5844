/*
 * Serializable Gson model of a server date. Only the millisecond time field feeds the three
 * formatting helpers. The separate year, date, day, hours and minutes fields are returned as
 * parsed and are never cross-checked against it.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  时间信息：服务器返回的日期对象（time 为毫秒时间戳，其余为日期各字段）
 */
@SuppressWarnings("serial")
public class TimeInfo implements Serializable {
    // 毫秒时间戳
    @SerializedName("time")
    private long time;
    // 年（自1900年起）
    @SerializedName("year")
    private int year;
    // 日
    @SerializedName("date")
    private int date;
    // 星期
    @SerializedName("day")
    private int day;
    @SerializedName("hours")
    private int hours;
    @SerializedName("minutes")
    private int minutes;

    public long getTime() {
        return time;
    }

    public int getYear() {
        return year;
    }

    public int getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    /**
     * 日期，如 2016-06-30
     */
    public String getStringTime() {
        return format("yyyy-MM-dd");
    }

    /**
     * 日期和时间，如 2016-06-30 23:59:59
     */
    public String getDateTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 短日期，如 2016.06.30
     */
    public String getSimpleTime() {
        return format("yyyy.MM.dd");
    }

    private String format(String pattern) {
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe class. The
        // output uses the device time zone, so a time of 0 shows as 1970-01-01 08:00:00 on a UTC+8
        // device.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
