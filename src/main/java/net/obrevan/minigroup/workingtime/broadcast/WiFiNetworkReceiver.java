package net.obrevan.minigroup.workingtime.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.Date;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.EventType;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.backup.WorkNotifications;
import net.obrevan.minigroup.workingtime.location.ReverseGeocoder;

/**
 * Turns WiFi connectivity changes into entry and exit events. When the feature is enabled and the
 * last event is at least five minutes old, a checker is scheduled 20 seconds later to let the
 * connection settle; it calls back onTrustedNetwork or onUntrustedNetwork. Those insert an event
 * only when it differs from the last one, flag whether it came from WiFi, update notifications and
 * bring the target activity forward.
 */
public class WiFiNetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppPreferences.isSmartWifi(context)) {
			Event lastEvent = AtWorkApplication.getDatabase().getLastEvent(true, true);
			// 300000 ms is five minutes: a last event at 09:00 suppresses checks for broadcasts
			// until 09:05, which damps rapid reconnect bursts.
			if (lastEvent == null || (new Date().getTime() - lastEvent.getCalendar().getTimeInMillis()) >= 300000L) {
				Handler handler = new Handler();
				// The Handler posts to the looper of the thread running onReceive, so the check
				// runs 20 seconds later on that thread.
				handler.postDelayed(new WiFiConnectionChecker(this, context), 20000L);
			}
		}
	}

	final void onTrustedNetwork(Context context) {
		Event lastEvent = AtWorkApplication.getDatabase().getLastEvent(true, true);
		// Skips the insert when the latest event is already an entry, so repeated trusted reports
		// add no duplicates.
		if (lastEvent == null || !lastEvent.isIn()) {
			AppPreferences.setLastEventSmartWifi(context, true);
			Event mEvent = new Event(AppPreferences.getHoursRound(context));
			mEvent.setType(EventType.TYPE_IN);
			// Backdated by the 20-second check delay so the entry matches when the connection
			// changed, before rounding.
			mEvent.setRoundedTime((new Date().getTime() - 20000L));
			long id = AtWorkApplication.getDatabase().insertEvent(mEvent);
			AnalyticsTracker.trackEvent("Event", "Insert", "Event " + mEvent.getTypeUpper(), null);
			AnalyticsTracker.trackEvent("Event", "Insert", "Smart WiFi", null);
			if (id >= 0 && AppPreferences.isLocalization(context)) {
				new ReverseGeocoder(context, id).start();
			}
			updateSmartWiFiState(context);
			AtWorkApplication.getInstance().startTargetActivity();
		}
	}

	final void onUntrustedNetwork(Context context) {
		Event lastEvent = AtWorkApplication.getDatabase().getLastEvent(true, true);
		// Mirror of the trusted case: no exit is added when the latest event is already an exit.
		if (lastEvent == null || !lastEvent.isOut()) {
			AppPreferences.setLastEventSmartWifi(context, false);
			Event mEvent = new Event(AppPreferences.getHoursRound(context));
			mEvent.setType(EventType.TYPE_OUT);
			mEvent.setRoundedTime((new Date().getTime() - 20000L));
			long id = AtWorkApplication.getDatabase().insertEvent(mEvent);
			AnalyticsTracker.trackEvent("Event", "Insert", "Event " + mEvent.getTypeUpper(), null);
			AnalyticsTracker.trackEvent("Event", "Insert", "Smart WiFi", null);
			if (id >= 0 && AppPreferences.isLocalization(context)) {
				new ReverseGeocoder(context, id).start();
			}
			updateSmartWiFiState(context);
			AtWorkApplication.getInstance().startTargetActivity();
		}
	}

	/**
	 * Schedules the end-of-day notification when enabled, and for the start notification shows it
	 * when today has no events or ends with an entry, or cancels it when today ends with an exit.
	 */
	private void updateSmartWiFiState(Context context) {
		WorkDay workDay = new WorkDay(AppPreferences.getHoursRound(context));
		if (AppPreferences.isNotificationEnd(context)) {
			workDay.scheduleNotification(context);
		}
		if (AppPreferences.isNotificationStart(context)) {
			if (!workDay.hasEvents() || workDay.getLastEvent(false).isIn()) {
				WorkNotifications.showStartNotification(context, workDay);
			} else if (workDay.getLastEvent(false).isOut()) {
				WorkNotifications.cancelNotification(context);
			}
		}
	}
}
