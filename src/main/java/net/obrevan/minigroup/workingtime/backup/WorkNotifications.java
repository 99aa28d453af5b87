/*
 * Posts and clears the app's work notifications. showStartNotification announces a work start for
 * a TimeSlot dated today, and showEndNotification shows the standard hours for the current
 * weekday; each is gated by its own preference. Both add the same two broadcast actions, ExitEvent
 * and Cancel. Both set a content intent that opens the day details activity on top of
 * EventActivity. Both post under notification id 1, so a new one replaces the one shown and
 * cancelNotification clears whichever was posted last.
 */
package net.obrevan.minigroup.workingtime.backup;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.format.DateFormat;

import java.util.Date;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.activities.DayEventDetailsActivity;
import net.obrevan.minigroup.workingtime.activities.EventActivity;
import net.obrevan.minigroup.workingtime.model.TimeSlot;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

public class WorkNotifications {

    /**
     * Start notification
     **/
    public static void showStartNotification(Context context, TimeSlot event) {
        // Slots from other days give no notification, and this check comes before the preference
        // is read.
        if (!event.isToday())
            return;

        // Create an Intent for the activity you want to start
        if (AppPreferences.isNotificationStart(context)) {

            // The time follows the device's 24-hour setting; the 12-hour pattern comes from a
            // string resource.
            String timeText = DateFormat.format(DateFormat.is24HourFormat(context) ? "k:mm" : context.getString(R.string.world_clock_12_hours_format), event.getCalendar()).toString();
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setContentTitle(context.getString(R.string.notification_start_title));
            mBuilder.setContentText(String.format(context.getString(R.string.notification_start_description), timeText));
            // Tapping does not dismiss the start notification. It stays until it is replaced or
            // cancelled.
            mBuilder.setAutoCancel(false);
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            }
            // The pattern is a zero wait followed by zero vibration, so only the default
            // notification sound plays.
            mBuilder.setVibrate(new long[]{0, 0});
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            // Action
            Intent endIntent = new Intent();
            endIntent.setAction("ExitEvent");
            // With request code 0 and FLAG_CANCEL_CURRENT, each post cancels the earlier
            // PendingIntent for an equal intent. The ExitEvent and Cancel intents differ in
            // action, so they do not replace each other.
            PendingIntent endPendingIntent = PendingIntent.getBroadcast(context, 0, endIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.addAction(R.drawable.ic_wear_event_out, context.getString(R.string.event_out), endPendingIntent);

            // Action
            Intent cancelIntent = new Intent();
            cancelIntent.setAction("Cancel");
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.addAction(R.drawable.ic_wear_cancel, context.getString(R.string.ignore_notification), cancelPendingIntent);

            Intent resultIntent = new Intent(context, DayEventDetailsActivity.class);
            // The extra holds the time the notification is built, not the slot's time.
            resultIntent.putExtra("timestamp", (new Date().getTime()));

            // Back stack: EventActivity, then the details activity with its parents
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            // EventActivity is added first, so it sits below the details activity and that
            // activity's declared parents in the back stack.
            stackBuilder.addNextIntent(new Intent(context, EventActivity.class));
            stackBuilder.addNextIntentWithParentStack(resultIntent);

            // FLAG_UPDATE_CURRENT keeps an existing PendingIntent but replaces its extras, so each
            // post refreshes the timestamp.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);

            // Notification id 1 is also used by cancelNotification
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            mNotificationManager.notify(1, mBuilder.build());
        }
    }

    /**
     * End notification
     **/
    public static void showEndNotification(Context context) {
        // Gated only by the preference; unlike the start notification, it is not limited to today.
        if (AppPreferences.isNotificationEnd(context)) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setContentTitle(context.getString(R.string.notification_end_title));
            // The text uses the standard hours for today's weekday index from
            // TimeUtils.currentWeekdayIndex, where Monday is 0.
            mBuilder.setContentText(String.format(context.getString(R.string.notification_end_description), AppPreferences.getStandardDayHour(context, TimeUtils.currentWeekdayIndex())));
            // Unlike the start notification, this one is removed once tapped.
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            }
            mBuilder.setVibrate(new long[]{0, 0});
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            // Action
            Intent endIntent = new Intent();
            endIntent.setAction("ExitEvent");
            PendingIntent endPendingIntent = PendingIntent.getBroadcast(context, 0, endIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.addAction(R.drawable.ic_wear_event_out, context.getString(R.string.event_out), endPendingIntent);

            // Action
            Intent cancelIntent = new Intent();
            cancelIntent.setAction("Cancel");
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.addAction(R.drawable.ic_wear_cancel, context.getString(R.string.ignore_notification), cancelPendingIntent);

            // Intent
            Intent resultIntent = new Intent(context, DayEventDetailsActivity.class);
            resultIntent.putExtra("timestamp", (new Date().getTime()));

            // Back stack: EventActivity, then the details activity with its parents
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            stackBuilder.addNextIntent(new Intent(context, EventActivity.class));
            stackBuilder.addNextIntentWithParentStack(resultIntent);

            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);

            // Notification id 1 is also used by cancelNotification
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            mNotificationManager.notify(1, mBuilder.build());
        }
    }

    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels id 1, the id under which both show methods post.
        manager.cancel(1);
    }


}
