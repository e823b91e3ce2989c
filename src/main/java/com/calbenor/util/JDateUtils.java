/*
 * Converts between Date, Calendar, epoch milliseconds and strings, using the patterns in the
 * Format enum with a locale and time zone chosen by the caller. Each conversion builds a new
 * SimpleDateFormat through createSimpleDateFormat, so no formatter instance is shared between
 * calls. Parse failures do not throw: parseDate returns null, and parseCalendar and changeFormat
 * then return null as well.
 */
package com.calbenor.util;

import com.calbenor.CalbenorApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class JDateUtils {

    public static final String parseString(Date date, Format format,
                                           Locale locale, TimeZone timeZone) {
        String strData = createSimpleDateFormat(format, locale, timeZone)
                .format(date);
        return strData;
    }

    public static final String parseString(Calendar calendar, Format format,
                                           Locale locale, TimeZone timeZone) {
        // Copies only the calendar's instant; the calendar's own zone is ignored, and the timeZone
        // argument decides the output fields.
        Date date = new Date();
        date.setTime(calendar.getTimeInMillis());
        return parseString(date, format, locale, timeZone);
    }

    /**
     * Uses the device's date format for the application context instead of any Format pattern.
     */
    public static final String changeFormatDefaultLocale(Date date) {
        DateFormat dateFormat = android.text.format.DateFormat
                .getDateFormat(CalbenorApplication.getInstance());
        return dateFormat.format(date);
    }

    public static final String changeFormat(String sDate, Format formatIn,
                                            Format formatOut, Locale locale, TimeZone timeZone) {

        // Parses the input and reformats it with the same locale and zone. For example, DATE_US to
        // DATE_BR reorders year-month-day into day/month/year.
        Calendar calendar = JDateUtils.parseCalendar(sDate, formatIn, locale,
                timeZone);
        if (calendar == null) {
            return null;
        }
        return JDateUtils.parseString(calendar, formatOut, locale, timeZone);
    }

    public static final Calendar parseCalendar(String sDate, Format format,
                                               Locale locale, TimeZone timeZone) {
        try {
            // On bad input, parseDate returns null, and setTime(null) then throws; the catch turns
            // that into a null result.
            Date date = JDateUtils.parseDate(sDate, format, locale, timeZone);

            Calendar calendar = Calendar.getInstance(timeZone, locale);
            calendar.setTime(date);

            return calendar;
        } catch (Exception e) {
        }
        return null;
    }

    public static final Date parseDate(String sDate, Format format,
                                       Locale locale, TimeZone timeZone) {
        SimpleDateFormat formatter = createSimpleDateFormat(format, locale,
                timeZone);

        Date date = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing, and trailing text after a match is ignored. Any exception leaves the result
            // null.
            date = formatter.parse(sDate);
        } catch (Exception e) {
        }
        return date;
    }

    public static final String formateDateTime(long dateInMillis,
                                               Format formateOut, Locale locale, TimeZone timeZone) {
        // dateInMillis counts milliseconds since the epoch; the zone only affects how that instant
        // is written.
        Date date = new Date(dateInMillis);
        String sFormatedTime = JDateUtils.parseString(date, formateOut, locale,
                timeZone);
        return sFormatedTime;
    }


    private static final SimpleDateFormat createSimpleDateFormat(Format format,
                                                                 Locale locale, TimeZone timeZone) {
        // The locale affects localized text and digits, while the time zone decides which
        // wall-clock fields are written or read.
        SimpleDateFormat sdf = new SimpleDateFormat(format.getDescription(),
                locale);
        sdf.setTimeZone(timeZone);
        return sdf;
    }

    public enum Format {
        /**
         * HH is the 24-hour clock. The two-digit "yy" patterns resolve the century relative to
         * when the formatter is created, so parsed years fall in a window around the present.
         */
        DATE_TIME_US("yyyy-MM-dd HH:mm:ss"), DATE_US("yyyy-MM-dd"), DATE_BR(
                "dd/MM/yyyy"), DATE_SHORT_BR("dd/MM/yy"), DATE_SHORT_BR_2(
                "dd-MM-yy");

        private String format;

        private Format(String format) {
            this.format = format;
        }

        public String getDescription() {
            return this.format;
        }
    }
}
