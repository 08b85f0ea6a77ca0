package com.syvavan.vlive.util;

import com.syvavan.tv.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * Milliseconds of a date written with the pattern, or 0 when it does not parse.
     */
    public static long parseToMillis(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            Logger.error("DateUtil parseToMillis-->" + e.toString());
            return 0;
        }
    }

    public static String formatTime(long millis, String pattern) {
        return DateUtils.formatDate(millis, pattern);
    }
}
