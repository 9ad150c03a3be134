/*
 * Static helpers for durations, fixed-zone date formatting and day-level date comparison. The
 * formatters build a new SimpleDateFormat on every call, because that class is not safe to share
 * across threads. They always use the Asia/Shanghai zone and return "unknown" or null on failure
 * instead of throwing. The comparison methods use the default zone and first zero the time of day,
 * so only the calendar day counts.
 */
package cn.valrivel.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 提供处理时间函数的抽象类，线程安全
 * 
 */
public abstract class DateUtil {
    /**
     * 一天的毫秒数
     */
    private static final long MILLISECONDS_A_DAY = 24 * 60 * 60 * 1000;

    /**
     * 两个时间戳之间相差的毫秒数
     * 
     * @param time1
     * @param time2
     * @return time1 - time2
     */
    public static long timesBetween(long time1, long time2) {
        return time1 - time2;
    }

    /**
     * 得到指定时间戳与当前时间之差的表达
     * 
     * @param in
     *                放入毫秒数
     * @return xx天xx小时xx分xx秒
     */
    public static String timeDisplay(long in) {
        // Positive when the timestamp is in the future, negative when it is past.
        long dist = timesBetween(in, System.currentTimeMillis());

        return plusDisplay(dist);
    }

    /**
     * 将毫秒数表达为时长
     * 
     * @param plus
     * @return xx天xx小时xx分xx秒
     */
    public static String plusDisplay(long plus) {
        // Integer division truncates toward zero, so -1500 ms becomes -1 s and prints "-1秒".
        plus = plus / 1000; // 全是秒为单位运算
        StringBuffer sb = new StringBuffer();
        if (plus < 0) {
            sb.append("-");
            plus = -plus;
        }

        // Example: 90061000 ms is 90061 s, which gives 1天, leaving 3661; then 1小时, leaving 61;
        // then 1分 1秒.
        if (plus >= 24 * 3600) {
            long days = plus / (24 * 3600);
            sb.append(days).append("天");
            plus = plus % (24 * 3600);
        }

        // Units that come out zero are skipped, so 3600000 ms prints "1小时0秒" with no minutes.
        if (plus >= 3600) {
            long hours = plus / 3600L;
            sb.append(hours).append("小时");
            plus = plus % (3600);
        }

        if (plus >= 60) {
            long minutes = plus / 60L;
            sb.append(minutes).append("分");
            plus = plus % 60;
        }

        // Seconds are always appended, so an input of 0 prints "0秒".
        sb.append(plus).append("秒"); // 最后剩下秒
        return sb.toString();
    }

    public static String defaultFormat(long t) {
        try {
            TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
            DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
            df.setTimeZone(timeZoneChina);
            Date curDate = new Date(t);
            return df.format(curDate);
        } catch (Exception e) {
            // Any formatting failure is reported as the text "unknown" instead of an exception.
            return "unknown";
        }

    }

    /**
     * A null date makes format throw, which the catch turns into "unknown".
     */
    public static String Format(Date date, String format) {
        try {
            TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
            DateFormat df = new SimpleDateFormat(format);
            df.setTimeZone(timeZoneChina);
            return df.format(date);
        } catch (Exception e) {
            return "unknown";
        }

    }

    /**
     * Parse failures and null input return null, so callers must check the result.
     */
    public static Date format(String dateStr, String format) {
        try {
            TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
            DateFormat df = new SimpleDateFormat(format);
            df.setTimeZone(timeZoneChina);
            return df.parse(dateStr);
        } catch (Exception e) {
            return null;
        }

    }

    public static String simpleFormat(long t) {
        try {
            TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(timeZoneChina);
            Date curDate = new Date(t);
            return df.format(curDate);
        } catch (Exception e) {
            return "unknown";
        }

    }

    /**
     * 比较两个日期大小.
     * 
     * @param date1
     * @param date2
     * @return
     */
    public static int compareDate(Date date1, Date date2) {
        // Calendar.getInstance uses the default zone, not Asia/Shanghai, so day boundaries follow
        // the machine's zone.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        // 时分秒
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);

        // Negative, zero or positive as date1's day is before, equal to or after date2's day.
        return cal1.compareTo(cal2);
    }

    public static int getPlusDay(Date date1, Date date2) {
        int nDay = 0;
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        // 时分秒
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);

        // Returns 0 unless date1's day is after date2's day; dates late on one day and early two
        // days later give 2.
        if (cal1.getTime().getTime() > cal2.getTime().getTime()) {
            long quot = cal1.getTime().getTime() - cal2.getTime().getTime();
            nDay = (int) (quot / MILLISECONDS_A_DAY);
        }
        return nDay;
    }

}
