/*
 * Splits the worked time of a list of WorkDay entries into regular and overtime sums, capping each
 * day's regular part at that weekday's standard hours from rates. All summing happens in the
 * constructor. Sums are kept in milliseconds and converted to decimal hours when read.
 */
package net.obrevan.minigroup.workingtime.model;

import android.content.Context;

import java.util.ArrayList;

import net.obrevan.minigroup.workingtime.backup.TimeUtils;

public class TimeTotals {
    private Long regularMillis = 0L;
    private Long overtimeMillis = 0L;
    private int workedDays = 0;

    public TimeTotals(Context context, ArrayList entries, Double[] rates) {
        for (Object object : entries) {
            WorkDay entry = (WorkDay) object;
            Long workedMillis = entry.getWorkedMillis();
            Long rateMillis = TimeUtils.decimalHoursToMillis(rates[entry.getWeekdayIndex()]);
            // With an 8h rate, 10h worked adds 8h regular and 2h overtime, while 6h worked adds
            // only 6h regular.
            if (workedMillis > rateMillis) {
                regularMillis += rateMillis;
                overtimeMillis += workedMillis - rateMillis;
            } else {
                regularMillis += workedMillis;
            }
            // Days without events still add their worked time, but they are not counted as worked
            // days.
            if (entry.hasEvents()) {
                workedDays++;
            }
        }
    }

    public Long getRegularMillis() {
        return regularMillis;
    }

    public Long getOvertimeMillis() {
        return overtimeMillis;
    }

    public Double getTotalValue() {
        return TimeUtils.toDecimalHours(regularMillis + overtimeMillis);
    }

    public Long getTotalMillis() {
        return regularMillis + overtimeMillis;
    }

    public Double getRegularValue() {
        return TimeUtils.toDecimalHours(regularMillis);
    }

    public Double getOvertimeValue() {
        return TimeUtils.toDecimalHours(overtimeMillis);
    }

    public int getWorkedDays() {
        return workedDays;
    }
}
