/*
 * Handles taps on the work notification's actions. An "ExitEvent" action records an exit at the
 * current rounded time, logs it to analytics, starts address lookup for the new row when location
 * is enabled, and removes the notification. "Cancel" only removes the notification. Either way,
 * and for any other action, the registered target activity is then brought forward.
 */
package net.obrevan.minigroup.workingtime.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.EventType;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.backup.WorkNotifications;
import net.obrevan.minigroup.workingtime.location.ReverseGeocoder;

public class NotificationActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("ExitEvent")) {
			Event mEvent = new Event(AppPreferences.getHoursRound(context));
			// Uses the current time, rounded by the event using the rounding value passed to its
			// constructor.
			mEvent.setRoundedTime(new Date().getTime());
			mEvent.setType(EventType.TYPE_OUT);
			long id = AtWorkApplication.getDatabase().insertEvent(mEvent);
			AnalyticsTracker.trackEvent("Event", "Insert", "Event " + mEvent.getTypeUpper(), null);
			// A negative id means the insert failed, so no geocoding is started for it.
			if (id >= 0 && AppPreferences.isLocalization(context)) {
				new ReverseGeocoder(context, id).start();
			}
			WorkNotifications.cancelNotification(context);
		}
		if (intent.getAction().equals("Cancel")) {
			WorkNotifications.cancelNotification(context);
		}
		AtWorkApplication.getInstance().startTargetActivity();
	}
}
