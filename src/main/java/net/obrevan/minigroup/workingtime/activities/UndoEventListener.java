/*
 * Undoes an added event from the toast's cancel button. It deletes the last stored event, flips
 * the event type back, and reschedules the end notification with the WorkDay the add task built.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.os.Parcelable;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

class UndoEventListener implements SuperToast.OnClickListener {

	final AddEventTask task;

	UndoEventListener(AddEventTask t) { task = t; }

	@Override
	public void onClick(View view, Parcelable token) {

		AtWorkApplication.getDatabase().deleteLastEvent();
		task.activity.toggleEventType();
		if (AppPreferences.isNotificationEnd(task.activity.context)) {
			task.workDay.scheduleNotification(task.activity.context);
		}
	}
}
