package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.model.Pluralizer;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Common, reusable time duration and number-handling utilities for various
 * timescales and units.
 */
public class TimeFormat {
    /**
     * Formats a number of minutes as minutes, hours or days, followed by the
     * leftover minutes (for hours) or leftover hours (for days).
     * 
     * @param minutes
     *            A time length in minutes
     * @return The readable description of the duration.
     */
    public static String formatMinutes(int minutes) {
        // Zero and negative minutes fall into the minutes < 60 branch, giving "0 minutes" or "-5
        // minutes".
        String formattedTime = null;
        if (minutes == 1) {
            formattedTime = "1 minute";
        } else if (minutes < 60) {
            formattedTime = minutes + " minutes";
        } else if (minutes < 1440) {
            int hours = minutes / 60;
            // Example: 125 minutes gives "2 hours, 5 minutes".
            int extraMinutes = minutes - hours * 60;
            formattedTime = hours + " " + Pluralizer.pluralizeSimple(hours, "hour");
            if (extraMinutes > 0) {
                formattedTime += ", " + formatMinutesCoarse(extraMinutes);
            }
        } else if (minutes >= 1440) {
            // Example: 1500 minutes gives "1 day, 1 hour"; 1470 gives "1 day" since leftovers
            // under an hour are dropped.
            int days = minutes / 1440;
            formattedTime = days + " " + Pluralizer.pluralizeSimple(days, "day");
            int extraMinutes = minutes - days * 1440;
            if (extraMinutes >= 60) {
                // The leftover is under 1440, so the coarse form prints whole hours only.
                formattedTime += ", " + formatMinutesCoarse(extraMinutes);
            }
        }
        return formattedTime;
    }

    /* Just formats the first (biggest) chunk of time, and not a full description. */
    public static String formatMinutesCoarse(int minutes) {
        String formattedTime = null;        
        if (minutes == 1) {
            formattedTime = "1 minute";
        } else if (minutes < 60) {
            formattedTime = minutes + " minutes";
        } else if (minutes < 1440) {
            int hours = minutes / 60;
            formattedTime = hours + " " + Pluralizer.pluralizeSimple(hours, "hour");
        } else if (minutes >= 1440) {
            int days = minutes / 1440;
            formattedTime = days + " " + Pluralizer.pluralizeSimple(days, "day");
        }
        return formattedTime;
    }

    /**
     * Given a date of the format yyyy.MM.dd, returns its corresponding Java
     * Date.
     */
    public static Date parseDate(String dateStr) {
        Date result = null;
        if (dateStr != null && !dateStr.equals("")) {
            // A new formatter is built per call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
            try {
                // Lenient parsing is left on, so out-of-range fields roll over instead of failing.
                result = dateFormat.parse(dateStr);
            } catch (ParseException e) {
            }
        }
        // Null, empty or unparseable input all return null.
        return result;
    };

    /**
     * Formats an an integer value with commas and no decimal places, depending
     * on the current locale.
     * 
     * @param value
     *            Long or int equivalent value
     * @return The formatted value
     */
    public static String formatInteger(long value) {
        // Grouping follows the default locale, e.g. 1234567 becomes "1,234,567" in US English.
        return NumberFormat.getIntegerInstance().format(value);
    }

    /**
     * Readable string format for the specified number of seconds.
     * 
     * @param secondsRemaining
     *            The duration amount in seconds
     * @return "1 second", "9 minutes", or "2 hours"
     */
    public static String formatSeconds(long secondsRemaining) {
        if (secondsRemaining >= 60) {
            // Leftover seconds are dropped: 119 seconds gives "1 minute".
            return formatMinutes((int) (secondsRemaining / 60));
        } else {
            // Negative input also lands here, e.g. "-3 seconds".
            return secondsRemaining + (secondsRemaining == 1 ? " second"
                    : " seconds");
        }
    }

    /**
     * @param seconds
     *            A duration in seconds
     * @return "3 hours", "9 minutes", or "42 seconds"
     */
    public static String formatDuration(long seconds) {
        if (seconds >= 60) {
            // Only the largest unit is kept: 7300 seconds gives "2 hours".
            return formatMinutesCoarse((int) (seconds / 60));
        } else {
            return formatSeconds(seconds);
        }
    }

    /**
     * Formats seconds into a clock-style time representation in hours, minutes
     * and seconds. Times above one hour will include units for hours, otherwise
     * we leave off the hour chunk of the string. For example, the value 4765
     * seconds becomes "1:19:25" and the value 255 seconds becomes "4:15".
     */
    public static String formatClock(long seconds) {
        // Example: 4765 gives 1 hour, 19 minutes, 25 seconds.
        long hours = seconds / 3600;
        long minutes = (seconds - hours * 60 * 60) / 60;
        long remainingSeconds = seconds - hours * 60 * 60 - minutes * 60;

        String secondAttrText = "";
        if (hours > 0) {
            secondAttrText += hours + ":";
        }
        // Minutes are padded only when an hour part precedes them, so 255 gives "4:15" not
        // "04:15".
        if (hours > 0 && minutes < 10) {
            secondAttrText += "0";
        }
        secondAttrText += minutes + ":";
        if (remainingSeconds < 10) {
            secondAttrText += "0";
        }
        secondAttrText += remainingSeconds;

        return secondAttrText;
    }
}
