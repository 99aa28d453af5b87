/*
 * Formats the day headers and hour labels of a week view, using the default locale and the
 * device's 24-hour setting.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.content.Context;
import android.text.format.DateFormat;

import com.alamkanak.weekview.DateTimeInterpreter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class WeekViewDateFormatter implements DateTimeInterpreter {

	final Context context;
	final boolean shortDayNames;

	WeekViewDateFormatter(Context c, boolean shortDayNames) { context = c; this.shortDayNames = shortDayNames; }

	@Override public String interpretDate(Calendar date) {

		Locale locale = Locale.getDefault();
		// Example in an English locale: a Monday, 5 March gives "MON 5/3", or "M 5/3" with short
		// day names; day and month are not zero-padded.
		SimpleDateFormat fmtDayName = new SimpleDateFormat("EEE", locale);

		String dayName =  fmtDayName.format(date.getTime());
		SimpleDateFormat fmtDayNumber = new SimpleDateFormat(" d/M", locale);

		return (shortDayNames? String.valueOf(dayName.charAt(0)) : dayName).toUpperCase() +
				fmtDayNumber.format(date.getTime());
	}

	/**
	 * In 24-hour mode, 9 gives "9:00". Otherwise 0 gives "12 AM", 9 gives "9 AM", 12 gives "12 PM"
	 * and 15 gives "3 PM".
	 */
	@Override public String interpretTime(int hour) {

		// Hours above 12 lose 12, so 13 gives "1 PM". In 24-hour mode no leading zero is added, so
		// 0 gives "0:00".
		return DateFormat.is24HourFormat(context) ?
				hour + ":00" : hour > 12 ? hour - 12 + " PM" : hour == 12 ? "12 PM" : hour == 0 ? "12 AM" : hour + " AM";

	}

}
