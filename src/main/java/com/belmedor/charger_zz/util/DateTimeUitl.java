package com.belmedor.charger_zz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUitl {

    /**
     * The time in milliseconds that the text names, or 0 when it does not match the pattern.
     */
    public static long getTime(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getDateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String long2String(long time, String pattern) {
        return getDateToString(new Date(time), pattern);
    }

    /**
     * 1 when the first time is later, 0 when they are equal, -1 when it is earlier or either text
     * does not match the pattern.
     */
    public static int compareDate(String date1, String date2, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return Long.signum(format.parse(date1).getTime() - format.parse(date2).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
