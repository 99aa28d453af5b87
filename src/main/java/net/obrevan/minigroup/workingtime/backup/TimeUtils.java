/*
 * Converts between milliseconds, minutes, hours and decimal hours, formats durations and hour
 * counts as text, and maps Calendar weekdays to an index that starts at Monday. Hour values are
 * rounded to one decimal. formatHoursUnit builds on formatHours, and currentWeekdayIndex builds on
 * mapCalendarDay.
 */
package net.obrevan.minigroup.workingtime.backup;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.support.AndroidUtils;

public class TimeUtils {

    /**
     * Integer division truncates, so 119999 ms gives 1 minute. A null argument throws when unboxed
     * and returns 0.
     */
    public static Long millisToMinutes(Long millis) {
        try {
            return millis / (60 * 1000);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static Long hoursToMillis(Long hours) {
        try {
            // Only a null hours reaches the catch, through unboxing; it returns 0.
            return hours * 60 * 60 * 1000;
        } catch (Exception e) {
            return 0L;
        }
    }

    public static Long decimalHoursToMillis(Double decimalHours) {
        // Works in tenths of an hour to keep one decimal. 1.25 h gives (long) 12.5 = 12 tenths; 12
        // * 3600000 = 43200000, divided by 10 = 4320000 ms, which is 1.2 h. Any part below a tenth
        // is dropped.
        return hoursToMillis((long) (decimalHours * 10.0)) / 10;
    }

    public static String formatHours(Double h, Context context) {
        try {
            // The value is rounded to one decimal and negatives become 0. Replacing ".0" drops a
            // zero fraction, so 8.0 gives "8" while 7.5 stays "7.5".
            Double roundedHours = Math.round((h * 10.0)) / 10.0;
            if (roundedHours < 0) {
                roundedHours = 0.0;
            }
            return String.valueOf(roundedHours).replace(".0", "");

        } catch (Exception e) {
        }
        // Reached only if the computation throws, for example when h is null.
        return "0";
    }

    public static String formatDurationPadded(Long millis) {
        int minutes = (int) ((millis / (60 * 1000)) % 60);
        // Hours are the hour of the day plus whole days times 24, with days taken modulo 365. So
        // 93600000 ms (26 h) gives hours 2 + 1 * 24 = 26 and minutes 0.
        int hours = (int) ((millis / (60 * 60 * 1000)) % 24) + (int) ((millis / (24 * 60 * 60 * 1000)) % 365) * 24;
        String textM = AndroidUtils.twoDigits(minutes);
        String textH = AndroidUtils.twoDigits(hours);
        return textH + ":" + textM;
    }

    public static String formatDuration(Long millis) {
        int minutes = (int) ((millis / (60 * 1000)) % 60);
        int hours = (int) ((millis / (60 * 60 * 1000)) % 24) + (int) ((millis / (24 * 60 * 60 * 1000)) % 365) * 24;
        String textM = AndroidUtils.twoDigits(minutes);
        // Unlike formatDurationPadded, the hours are written as a plain number.
        String textH = String.valueOf(hours);
        return textH + ":" + textM;
    }

    public static String formatHoursWithUnit(Double h, Context context) {
        return formatHoursUnit(h, context, true);
    }

    public static String formatHoursUnit(Double h, Context context, boolean withUnit) {
        try {
            String value = formatHours(h, context);
            // The singular resource is used only when the text is exactly "1". 0.96 rounds to 1.0
            // and formats as "1", so it counts as one hour too.
            if (value.equals("1")) {
                if (withUnit) {
                    value = String.format(context.getString(R.string.hour), value);
                }
            } else {
                if (withUnit) {
                    value = String.format(context.getString(R.string.hours), value);
                }
            }
            return value;

        } catch (Exception e) {
        }
        // Reached only when a resource lookup or the format throws. This fallback always includes
        // the unit, whatever withUnit is.
        return String.format(context.getString(R.string.hours), 0);
    }


    public static Double toDecimalHours(Long millis) {
        Long totalMinutes = millisToMinutes(millis);
        Long hours = totalMinutes / 60;
        Long minutes = totalMinutes % 60;
        // 5400000 ms is 90 minutes, which is 1 hour and 30 minutes, giving 1.5. Seconds are
        // dropped before the result is rounded to a tenth.
        Double decimalHours = (minutes / 60.0) + hours;
        Double rounded = Math.round(decimalHours * 10.0) / 10.0;
        if (rounded == 0) {
            rounded = 0.0;
        }
        return rounded;
    }

    public static int currentWeekdayIndex() {
        Calendar calendar;
        calendar = Calendar.getInstance(Locale.getDefault());
        // The current day comes from a Calendar in the default locale and time zone.
        return TimeUtils.mapCalendarDay(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Monday is 0 and Sunday is 6. A value that is not one of Calendar's weekday constants falls
     * back to 1, Tuesday's index.
     */
    public static int mapCalendarDay(int day) {
        switch (day) {
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
            case Calendar.SUNDAY:
                return 6;
            default:
                return 1;
        }
    }

}
