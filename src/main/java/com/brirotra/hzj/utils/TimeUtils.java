/*
 * Turns millisecond timestamps, or a file's last-modified time, into date strings.
 */
package com.brirotra.hzj.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Month and day are not zero-padded. The weekday name uses the default locale and time zone.
     */
    public static String chatTimeFormat(long millis) {
        final Date thisDate = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-M-d (EEE)");
        return format.format(thisDate);
    }

    public static String timeFormat(long millis, String format) {
        // The English locale keeps month and weekday names in English regardless of device
        // language.
        SimpleDateFormat sdformat = new SimpleDateFormat(format, Locale.ENGLISH);
        Date thisdate = new Date(millis);
        return sdformat.format(thisdate);
    }

    public static String formatPhotoDate(long time) {
        return timeFormat(time,"yyyy-MM-dd");
    }

    /**
     * Uses the file's modification time. A missing file yields a fixed epoch-day string instead of
     * throwing.
     */
    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if(file.exists()) {
            return formatPhotoDate(file.lastModified());
        }
        return  "1970-01-01";
    }
}
