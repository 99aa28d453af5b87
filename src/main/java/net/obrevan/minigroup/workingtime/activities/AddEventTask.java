/*
 * Inserts a work event in the background, then on the main thread flips the event type, offers an
 * undo toast, adjusts the start notification and refreshes the activity. The constructor raises
 * the activity's processing flag and onEventSaved lowers it, so the flag spans the whole task. The
 * WorkDay built in saveEvent is kept in a field because the undo listener reuses it to reschedule
 * the end notification.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.os.AsyncTask;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.location.ReverseGeocoder;
import net.obrevan.minigroup.workingtime.backup.WorkNotifications;
import net.obrevan.minigroup.workingtime.view.DialogUtils;

class AddEventTask extends AsyncTask<Object, Object, Long> {

	final EventActivity activity;
	WorkDay workDay;

	@Override
	protected Long doInBackground(Object... args) {
		return saveEvent(args); }

	@Override
	protected void onPostExecute(Long resId) {
		onEventSaved(resId); }

	public AddEventTask(EventActivity a) { activity = a; activity.processing = true; }

	/**
	 * The arguments are ignored. The rounding preference read here also sets up the WorkDay that
	 * the end notification is scheduled from.
	 */
	protected Long saveEvent(Object... args) {

		workDay = new WorkDay(AppPreferences.getHoursRound(activity.context));
		long resId = activity.insertEvent();
		if (AppPreferences.isNotificationEnd(activity.context)) { workDay.scheduleNotification(activity.context); }
		return resId;
	}

	protected void onEventSaved(Long resId) {

		// The flag is cleared before the result is checked, so a failed insert also ends
		// processing.
		super.onPostExecute(resId); activity.processing = false;

		// A negative id from insertEvent counts as a failure and only shows the error message.
		if (resId >= 0) {

			if (AppPreferences.isLocalization(activity.context)) { new ReverseGeocoder(activity, resId).start(); }

			activity.toggleEventType();

			SuperActivityToast superActivityToast = new SuperActivityToast(activity, SuperToast.Type.BUTTON);
			superActivityToast.setAnimations(SuperToast.Animations.FADE);
			superActivityToast.setDuration(3500);
			superActivityToast.setBackground(SuperToast.Background.BLUE);
			superActivityToast.setTextSize(14);
			superActivityToast.setText(activity.context.getString(R.string.event_added));
			superActivityToast.setButtonText(activity.context.getString(android.R.string.cancel));
			// The listener is given this task, not the activity, so an undo can reach workDay.
			superActivityToast.setOnClickWrapper(new OnClickWrapper("OnClickWrapper", new UndoEventListener(this)));
			superActivityToast.show();

			if (AppPreferences.isNotificationStart(activity.context)) {

				// Events are reloaded after the insert, so the query includes the event just
				// added. Example: an "in" event shows the start notification and an "out" event
				// cancels it.
				workDay.queryEvents();

				if (!workDay.hasEvents() || workDay.getLastEvent(false).isIn()) {
					WorkNotifications.showStartNotification(activity, workDay); }

				else if (workDay.getLastEvent(false).isOut()) { WorkNotifications.cancelNotification(activity); }
			}

			activity.refreshData();
		}

		else { DialogUtils.showMessage(activity.context, activity.getString(R.string.event_add_problem)); }
	}
}
