/*
 * Converts between epoch millis and date strings using a fresh SimpleDateFormat in the default
 * time zone for each call. It also formats durations as mm:ss and reads network time from an HTTP
 * Date header, falling back to the device clock. The parsing methods return 0 on a ParseException.
 */
package com.caltaren.smartkitty.utils;

import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static String sFormat;

    public static String createDate(long timeStmp) {
        return createDate(timeStmp, 0);
    }

    /**
     * Subtracts plus whole days of 86,400,000 ms before formatting, so plus=1 gives the previous
     * day; the 24L keeps the product in long arithmetic.
     */
    public static String createDate(long timeStmp,int plus){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(new Date(timeStmp-plus*24L*60*60*1000));//将时间戳转化为时间
        return dateStr;
    }
    /**
     * 日期转换成long类型
     */
    public static long convertoDate(String dateStr) {
        long dateLong;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The parsed value is local midnight of that day.
            Date date = simpleDateFormat.parse(dateStr);
            dateLong = date.getTime();
        } catch (ParseException e) {
            dateLong = 0;
            e.printStackTrace();
        }
        return dateLong;
    }

    public static String createTimeStrTime(long timeStmp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = sdf.format(new Date(timeStmp));//将时间戳转化为时间
        return dateStr;
    }
    /**
     * 日期转换成long类型
     */
    public static long convertoDateNo(String dateStr) {
        long dateLong;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = simpleDateFormat.parse(dateStr);
            dateLong = date.getTime();
        } catch (ParseException e) {
            dateLong = 0;
            e.printStackTrace();
        }
        return dateLong;
    }


    /**
     * Opens a connection, reads the server's Date header through getDate() and formats it. Any
     * exception, including the one Android throws for network use on the main thread, falls back
     * to the device clock. The result is also stored in the static sFormat.
     */
    public static String getNetTime() {
        URL url;// 取得资源对象
        try {
            url = new URL("https://www.baidu.com");
            // 生成连接对象
            URLConnection uc;
            // 发出连接
            uc = url.openConnection();
            uc.connect();
            // 读取网站日期时间
            DateFormat sdf = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm:ss");
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(uc.getDate());
            sFormat = sdf.format(cd.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            sFormat = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        }
        return sFormat;
    }

    /**
     * Minutes are not wrapped at 60: 125000 ms gives "02:05" and 3600000 ms gives "60:00".
     */
    public static String getTime(long time) {
        long second = time / 1000;
        //计算分钟
        long minute = second / 60;
        //求出第几秒
        second = second % 60;
        //将秒和分钟都转化为字符串
        String secondStr = second < 10 ? "0" + second : String.valueOf(second);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        //拼接
        return minuteStr + ":" + secondStr;
    }
}
