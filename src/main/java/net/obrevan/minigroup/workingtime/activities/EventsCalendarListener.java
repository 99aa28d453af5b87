/*
 * Opens the day details screen for a date tapped in the Caldroid calendar; long clicks, month
 * changes and view creation are ignored.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.content.Intent;
import android.view.View;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

class EventsCalendarListener extends CaldroidListener {

	final EventsCalendarActivity activity;

	EventsCalendarListener(EventsCalendarActivity a) {
		super();
		activity = a;
	}

	@Override
	public void onSelectDate(Date date, View view) {
		Intent eventDetails = new Intent(activity.context, DayEventDetailsActivity.class);
		// The day is passed as epoch milliseconds under the "timestamp" extra.
		eventDetails.putExtra("timestamp", date.getTime());
		activity.startActivity(eventDetails);
	}

	@Override
	public void onLongClickDate(Date date, View view) {
	}

	@Override
	public void onChangeMonth(int month, int year) {
	}

	@Override
	public void onCaldroidViewCreated() {
	}
}
