/*
 * Holds a point in time as a Calendar snapped to the nearest multiple of an interval in minutes,
 * with the formatting and day-comparison helpers that Event and WorkDay build on. setRoundedTime
 * creates the calendar on first use and rounds it, and every getter reads that calendar, so it
 * must run before them; the two-argument constructor does this. The string formatters swallow
 * exceptions and return an empty string, or "00:00" for getTimeString.
 */
package net.obrevan.minigroup.workingtime.model;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.backup.TimeUtils;

public abstract class TimeSlot {

	private Long interval;
	private Calendar calendar;
	
	/**
	 * Leaves the calendar null, so callers such as Event must call setRoundedTime before using any
	 * date method.
	 */
	public TimeSlot(Long interval) {
		this.interval = interval;
	}
	
	/**
	 * Rounds the timestamp at once, so an instance built this way is ready to use.
	 */
	public TimeSlot(Long timestamp, Long interval) {
		this.interval = interval;
		setRoundedTime(timestamp);
	}

	
	
	public boolean isToday() {
		Calendar now = Calendar.getInstance(Locale.getDefault());
		// Compares day, month and year with the current time in the default time zone.
		return calendar.get(Calendar.DATE) == now.get(Calendar.DATE)
				&& calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR);
	}
	
	public boolean isFuture() {
		Calendar now = Calendar.getInstance(Locale.getDefault());
		// Calendar.compareTo returns 1 only when this calendar is later than now.
		return calendar.compareTo(now) == 1;
	}
	
	public Long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}
	
	/**
	 * assegna il calendar arrotondato ai minuti indicati dall'intervallo
	 * @param originalTime
	 */
	public void setRoundedTime(Long originalTime) {
		if (calendar == null)
			calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTimeInMillis(originalTime);
		// arrotondo
		int originalMinutes = calendar.get(Calendar.MINUTE);
		// An interval of zero turns off rounding, and minutes already on a multiple are left as
		// they are.
		if (this.interval == 0L || originalMinutes % this.interval == 0) {
			// non faccio nulla
		} else {
			Long remainderMinutes = originalMinutes % this.interval;
			// Rounds up only when the remainder is more than half the interval, otherwise down.
			// With interval 15, minute 7 becomes 0 and minute 8 becomes 15; 9:53 gains 7 minutes
			// and rolls over to 10:00. With interval 10, a remainder of exactly 5 rounds down.
			// Seconds and milliseconds are not touched.
			Long minutesToAdd = remainderMinutes > Math.floor(this.interval
							/ 2) ? this.interval - remainderMinutes
							: -remainderMinutes;
			calendar.add(Calendar.MINUTE, minutesToAdd.intValue());
		}
	}
	
	public String getDateString() {
		String result = "";
		try {
			// The no-argument constructor uses the default locale's pattern, which shows both date
			// and time.
			SimpleDateFormat formatterDate = new SimpleDateFormat();
			result = formatterDate.format(new Date(calendar.getTimeInMillis()));
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * true se time ha lo stesso giorno della stessa data rispetto al proprio calendar
	 * @param time
	 */
	public boolean isSameDay(Calendar time) {
		// Day of year plus year identify a calendar day; a null on either side gives false.
		return time != null
				&& getCalendar() != null
				&& getCalendar().get(Calendar.DAY_OF_YEAR) == time
						.get(Calendar.DAY_OF_YEAR)
				&& getCalendar().get(Calendar.YEAR) == time.get(Calendar.YEAR);
	}

	public String getDayName() {
		String result = "";
		try {
			String pattern = "d EEEE";
			SimpleDateFormat formatterDate = new SimpleDateFormat(pattern,
					Locale.getDefault());
			result = formatterDate.format(new Date(calendar.getTimeInMillis()));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * @return Date in formato d/M
	 */
	public String getShortDate() {
		String result = "";
		try {
			String pattern = "d/M";
			SimpleDateFormat formatterDate = new SimpleDateFormat(pattern,
					Locale.getDefault());
			result = formatterDate.format(new Date(calendar.getTimeInMillis()));
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * @return Date in formato EEEE d MMMM
	 */
	public String getLongDayMonth() {
		String result = "";
		try {
			String pattern = "EEEE d MMMM";
			SimpleDateFormat formatterDate = new SimpleDateFormat(pattern,
					Locale.getDefault());
			result = formatterDate.format(new Date(calendar.getTimeInMillis()));
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * @return Date in formato EEEE d MMMM yyyy
	 */
	public String getLongDate() {
		String result = "";
		try {
			String pattern = "EEEE d MMMM yyyy";
			SimpleDateFormat formatterDate = new SimpleDateFormat(pattern,
					Locale.getDefault());
			result = formatterDate.format(new Date(calendar.getTimeInMillis()));
		} catch (Exception e) {
		}
		return result;
	}
	
	public String getTimeString(Context ctx) {
		// Android's DateFormat.getTimeFormat follows the device's 12/24-hour setting; "00:00" is
		// returned if formatting fails.
		String result = "00:00";
		try {
			java.text.DateFormat formatterTime = DateFormat.getTimeFormat(ctx);
			result = formatterTime.format(new Date(calendar.getTimeInMillis()));
		} catch (Exception e) {
		}
		return result;
	}

	public Calendar getCalendar() {
		return calendar;
	}
	
	public Long getInterval() {
		return interval;
	}
	
	public int getWeekdayIndex() {
		// Passes Calendar's DAY_OF_WEEK, where Sunday is 1, through TimeUtils.mapCalendarDay.
		return TimeUtils.mapCalendarDay(getCalendar().get(Calendar.DAY_OF_WEEK));
	}


    @Override
    public String toString() {
        return
            "\ntimestamp: " + calendar.getTimeInMillis()
            + "\ndate: " + getDateString()
            + "\nday: " + getDayName()
            + "\ndaymonth: " + getLongDayMonth()
            ;
    }
	
}
