/*
 * Formats and parses time text with SimpleDateFormat in the default locale and time zone. A new
 * formatter is built on every call, so none is shared between threads. friendlyTime first converts
 * the text with parse, then picks a wording from the gap to now and to local midnight.
 */
package com.privoza.tlt.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    private static final String DETAIL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /**
     * 当前时间, yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DETAIL_PATTERN, Locale.getDefault()).format(new Date());
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateToDetialTime(long time) {
        return new SimpleDateFormat(DETAIL_PATTERN, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd
     */
    public static String getDateToDay(long time) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 时间戳文本 (毫秒, 或 10 位的秒) 转 yyyy-MM-dd HH:mm; 不是数字时原样返回
     */
    public static String getDateToString(String time) {
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return time;
        }
        // A digit string too long for a long, 20 digits or more, throws NumberFormatException
        // here.
        long value = Long.parseLong(time);
        // Any value of 10 digits or fewer is read as seconds, so "60" becomes 60000 ms. A 13-digit
        // value stays as milliseconds.
        if (time.length() <= 10) {
            value = value * 1000;
        }
        return new SimpleDateFormat(MINUTE_PATTERN, Locale.getDefault()).format(new Date(value));
    }

    /**
     * 友好时间: 刚刚 / N分钟前 / N小时前 / 昨天 / N天前, 再早显示日期。
     * 接受 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd 或毫秒时间戳文本; 无法解析时原样返回
     */
    public static String friendlyTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // A time in the future gives a negative gap and shows as "刚刚".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        // Moves this calendar to local midnight today, the boundary between "小时前" and the
        // day-based labels.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Example: at 15:00, a time of 09:30 today gives a 5.5 h gap, which integer division turns
        // into "5小时前".
        if (date.getTime() >= today.getTimeInMillis()) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // Days are counted back from midnight plus one. A time at 23:00 yesterday gives 1 h / 24 =
        // 0, plus 1 = 1, which is "昨天". A time at 10:00 two days ago gives 38 h / 24 = 1, plus 1 =
        // 2, which is "2天前". Above 10 days, the date is shown instead.
        long days = (today.getTimeInMillis() - date.getTime()) / (24 * 60 * 60 * 1000L) + 1;
        if (days == 1) {
            return "昨天";
        }
        if (days <= 10) {
            return days + "天前";
        }
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(date);
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Here digits are always read as milliseconds, unlike getDateToString, so a 10-digit
        // seconds value is not multiplied.
        if (TextUtils.isDigitsOnly(time)) {
            return new Date(Long.parseLong(time));
        }
        // The order matters because parse(String) ignores trailing text. With the day pattern
        // first, a full date-time would parse as midnight. Text without seconds fails the first
        // pattern and matches the second.
        for (String pattern : new String[]{DETAIL_PATTERN, MINUTE_PATTERN, DAY_PATTERN}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
