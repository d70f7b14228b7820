/*
 * Converts between epoch milliseconds, calendar fields and formatted date strings, mostly in the
 * device's default time zone. Each call builds its own SimpleDateFormat, so the static methods
 * share no formatter state. The lazily created singleton is needed only to reach convertoDateYMD,
 * the one instance method. Several methods find a local midnight by formatting a time as
 * yyyy-MM-dd and parsing it back, and parse failures return 0. The int overloads of UTC2Hms,
 * UTC2TimeString and equalSameDay read seconds and scale them by 1000, while their long overloads
 * read milliseconds.
 */
package com.dramerio.play.support;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Every formatter here uses the device's default locale, and all but createTime's use the default time zone.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * One day in milliseconds (86,400,000), used to step back whole 24-hour periods.
     */
    private static final long DEFAULT_SECONDS_24 = 24L * 3600 * 1000;
    private static final long DEFAULT_SECONDS_08 = 8L * 3600 * 1000;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DateUtils instance;
    private static String TAG = "__DateUtils";

    public static DateUtils getInstance() {
        if (null == instance) {
            instance = new DateUtils();
        }
        return instance;
    }

    private DateUtils() {

    }

    public static String createDate(long seconds) {
        return createDate(seconds, 0);
    }

    /**
     * Despite its name, seconds is epoch milliseconds. day_indx is promoted to long before
     * multiplying, so the product cannot overflow int. Example: day_indx 2 subtracts 172,800,000
     * ms and prints the instant 48 hours earlier in local time.
     */
    public static String createDate(long seconds, int day_indx) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long order = day_indx * DEFAULT_SECONDS_24;
        String mDateTime = formatter.format(new Date(seconds - order));
        return mDateTime;
    }

    /**
     * Takes a millisecond duration. The value is formatted in UTC, so in any zone
     * 3,661,000 ms prints as 01:01:01.
     */
    public static String createTime(long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String mDateTime = formatter.format(new Date(seconds));
        return mDateTime;
    }

    public static String createTimeStr() {
        SimpleDateFormat formatter;
        // Current local time as 14 digits with no separators, so plain string comparison follows
        // time order.
        formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String mDateTime = formatter.format(new Date(System.currentTimeMillis()));
        return mDateTime;
    }

    /**
     * Parses a yyyy-MM-dd string as local midnight and returns its epoch milliseconds, or 0 when
     * the text does not parse. Text after the date part is ignored, because parse(String) reads
     * only a leading prefix.
     */
    public long convertoDateYMD(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        return d.getTime();

    }

    /**
     * Same as convertoDateYMD, but static and requiring the time part too, so a date-only string
     * fails and yields 0.
     */
    public static long convertoDate(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        return d.getTime();

    }


    /**
     * Truncates a millisecond time to the local midnight of its day by formatting it to yyyy-MM-dd
     * and parsing that back. For example, a time of 15:30 local returns the milliseconds of 00:00
     * on that same date.
     */
    public static long getDay(long datetime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(datetime);
        Date d = null;
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        return d.getTime();
    }

    /**
     * Local midnight of the day pre_day_indx days before now. With 0 it gives today's midnight;
     * with 1 it first steps back 86,400,000 ms and so gives yesterday's.
     */
    public static long formatDateToSeconds(int pre_day_indx) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long order = pre_day_indx * DEFAULT_SECONDS_24;
        String date1 = format.format(new Date(System.currentTimeMillis() - order));
        Date d1 = null;
        try {
            d1 = format.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        return d1.getTime();
    }

    //获取时分秒的时间戳
    public static long UTC2Hms(int seconds) {
        Calendar now = Calendar.getInstance();
        // Appending "000" to the decimal text multiplies by 1000 in long space, so large int
        // seconds do not overflow; for example, 90 becomes 90000 ms.
        now.setTimeInMillis(new Long(seconds + "000"));
        return UTC2Hms(now);
    }

    //获取时分秒的时间戳
    public static long UTC2Hms(long seconds) {
        Calendar now = Calendar.getInstance();
        // The argument is already milliseconds, so the round trip through a string leaves the
        // value unchanged.
        now.setTimeInMillis(new Long(seconds + ""));
        return UTC2Hms(now);
    }

    //获取时分秒的时间戳
    public static long UTC2Hms(Calendar now) {
        // Milliseconds since local midnight, in the range 0 to 86,399,999, which fits in int
        // arithmetic. For example, 01:02:03.004 gives 3,723,004.
        return now.get(Calendar.HOUR_OF_DAY) * 3600 * 1000 +
                now.get(Calendar.MINUTE) * 60 * 1000 +
                now.get(Calendar.SECOND) * 1000 +
                now.get(Calendar.MILLISECOND);
    }

    //通过UTC时间戳获取对应的 年月日 时分秒  的 字符串 十进制
    public static String UTC2TimeString(int seconds) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(new Long(seconds + "000"));
        return UTC2TimeString(now);
    }

    //通过UTC时间戳获取对应的 年月日 时分秒  的 字符串 十进制
    public static String UTC2TimeString(long seconds) {
        Calendar now = Calendar.getInstance();
        // Unlike the int overload, the long is taken as milliseconds with no scaling.
        now.setTimeInMillis(new Long(seconds));
        return UTC2TimeString(now);
    }

    //通过UTC时间戳获取对应的 年月日 时分秒  的 字符串 十进制
    public static String UTC2TimeString(Calendar now) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(now.getTimeInMillis());
    }

    public static Calendar mergeDateTime(long date, long time) {
        // Adds a midnight such as getDay returns to an offset such as UTC2Hms returns, rebuilding
        // one local instant. For example, midnight plus 3,600,000 ms lands at 01:00 on a day with
        // no clock shift.
        return getCalendarByMillisecond(date + time);
    }

    public static Calendar getCalendarByMillisecond(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    public static Calendar getNow() {
        return Calendar.getInstance();
    }

    public static Calendar getZeroClock() {
        return getZeroClock(getNow());
    }

    //获取零点时钟时间戳
    public static Calendar getZeroClock(Calendar now) {
        // A fresh Calendar for the current time is used, and only year, month, day, hour, minute
        // and second are set. MILLISECOND therefore keeps the current time's value instead of
        // becoming 0.
        Calendar date = getNow();
        date.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return date;
    }

    //是不是同一天的时间戳 (秒)
    public static boolean equalSameDay(int seconds, int anotherSeconds) {
        Calendar now_calendar = Calendar.getInstance();
        // Each seconds value becomes milliseconds by appending "000" to its text, and then the
        // local year, month and day are compared. Two int arguments select this overload, while
        // any long argument selects the millisecond one.
        now_calendar.setTimeInMillis(new Long(seconds + "000"));

        Calendar anoter_calendar = Calendar.getInstance();
        anoter_calendar.setTimeInMillis(new Long(anotherSeconds + "000"));

        if (now_calendar.get(Calendar.YEAR) == anoter_calendar.get(Calendar.YEAR)
                && now_calendar.get(Calendar.MONTH) == anoter_calendar.get(Calendar.MONTH)
                && now_calendar.get(Calendar.DAY_OF_MONTH) == anoter_calendar.get(Calendar.DAY_OF_MONTH)
                ) {
            return true;
        }
        L.i("_player", "not the same day");
        return false;
    }

    //是不是同一天的时间戳 (毫秒)
    public static boolean equalSameDay(long millisecond, long anotherMillisecond) {
        Calendar now_calendar = Calendar.getInstance();
        now_calendar.setTimeInMillis(new Long(millisecond + ""));

        Calendar anoter_calendar = Calendar.getInstance();
        anoter_calendar.setTimeInMillis(new Long(anotherMillisecond + ""));

        // Compares local calendar dates, so two times one minute apart across local midnight count
        // as different days.
        if (now_calendar.get(Calendar.YEAR) == anoter_calendar.get(Calendar.YEAR)
                && now_calendar.get(Calendar.MONTH) == anoter_calendar.get(Calendar.MONTH)
                && now_calendar.get(Calendar.DAY_OF_MONTH) == anoter_calendar.get(Calendar.DAY_OF_MONTH)
                ) {
            return true;
        }
        L.i("_player", "not the same day");
        return false;
    }


}
