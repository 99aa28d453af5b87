/*
 * Receives messages from the wearable and chooses an action by the message path; a path matching
 * no branch is ignored. The in and out paths either open EventActivity with the event type as an
 * extra, when the application reports no start activity class, or insert an event stamped with the
 * current time directly. A direct insert is then tracked, optionally reverse-geocoded, followed by
 * a refresh of the start and end notifications, and the target activity is started. Note messages
 * are always inserted directly, with the payload as notes, and skip the notification refresh. The
 * month_events, last_event and wheel_chart paths each build a new Wearable API client, hand it to
 * their connection callbacks and connect; those callbacks then run the background task that
 * answers the watch.
 */
package net.obrevan.minigroup.workingtime.services;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.Date;

import net.obrevan.minigroup.workingtime.activities.EventActivity;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.backup.WorkNotifications;
import net.obrevan.minigroup.workingtime.support.ServerEndpoints;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.EventType;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.location.ReverseGeocoder;

/**
 * Service to receive event by phone app from the wearable device.
 */

public class WearableService extends WearableListenerService {

    /**
     * Each month_events, last_event or wheel_chart message replaces this client with a new one;
     * its connection callbacks keep it for their own background task.
     */
    GoogleApiClient apiClient;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);

        // Paths are compared with equals, so they must match the EventType constants or the
        // literal request names exactly.
        if (messageEvent.getPath().equals(EventType.TYPE_IN)) {

            // With no start activity class, nothing is written here; EventActivity receives the
            // type under the insertEventPath extra key and handles the event.
            if (AtWorkApplication.getInstance().getStartActivityClass() == null) {
                //Start main app
                Intent intent = new Intent(getApplicationContext(), EventActivity.class);
                // NEW_TASK is required to start an activity from a service context, and CLEAR_TOP
                // brings an existing EventActivity to the top instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(ServerEndpoints.insertEventPath, EventType.TYPE_IN);
                startActivity(intent);

            } else {
                // The event is built with the hours-round preference and stamped with the current
                // time through setRoundedTime.
                Event event = new Event(AppPreferences.getHoursRound(getApplicationContext()));
                event.setType(EventType.TYPE_IN);
                event.setRoundedTime(new Date().getTime());

                long eventId = AtWorkApplication.getDatabase().insertEvent(event);

                /** Tracking **/
                AnalyticsTracker.trackEvent("Event", "Insert", "Event " + event.getTypeUpper(), null);

                // ReverseGeocoder is given the new row id, so it only starts when insertEvent
                // returned a non-negative id and localization is enabled.
                if (eventId >= 0 && AppPreferences.isLocalization(getApplicationContext()))
                    new ReverseGeocoder(getApplicationContext(), eventId).start();

                updateNotifications();

                //Start main app
                AtWorkApplication.getInstance().startTargetActivity();
            }

        } else if (messageEvent.getPath().equals(EventType.TYPE_OUT)) {

            // Same handling as the in path, with TYPE_OUT as both the event type and the extra
            // value.
            if (AtWorkApplication.getInstance().getStartActivityClass() == null) {
                //Start main app
                Intent intent = new Intent(getApplicationContext(), EventActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(ServerEndpoints.insertEventPath, EventType.TYPE_OUT);
                startActivity(intent);

            } else {
                Event event = new Event(AppPreferences.getHoursRound(getApplicationContext()));
                event.setType(EventType.TYPE_OUT);
                event.setRoundedTime(new Date().getTime());

                long eventId = AtWorkApplication.getDatabase().insertEvent(event);

                /** Tracking **/
                AnalyticsTracker.trackEvent("Event", "Insert", "Event " + event.getTypeUpper(), null);

                if (eventId >= 0 && AppPreferences.isLocalization(getApplicationContext()))
                    new ReverseGeocoder(getApplicationContext(), eventId).start();

                updateNotifications();

                //Start main app
                AtWorkApplication.getInstance().startTargetActivity();
            }

        } else if (messageEvent.getPath().equals(EventType.TYPE_NOTE)) {

            // Note events skip the start-activity check and the notification refresh; the payload
            // bytes, decoded with the platform default charset, become the notes text.
            Event event = new Event(AppPreferences.getHoursRound(getApplicationContext()));
            event.setType(EventType.TYPE_NOTE);
            event.setRoundedTime(new Date().getTime());
            event.setNotes(new String(messageEvent.getData()));

            long eventId = AtWorkApplication.getDatabase().insertEvent(event);

            /** Tracking **/
            AnalyticsTracker.trackEvent("Event", "Insert", "Event " + event.getTypeUpper(), null);

            if (eventId >= 0 && AppPreferences.isLocalization(getApplicationContext()))
                new ReverseGeocoder(getApplicationContext(), eventId).start();

            //Start main app
            AtWorkApplication.getInstance().startTargetActivity();

        } else if (messageEvent.getPath().equals("month_events")) {

            // The message event goes to the callbacks so the task can read the year, month and
            // position JSON from its data.
            MonthEventsConnectionCallbacks callbacks = new MonthEventsConnectionCallbacks(this, messageEvent);
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(callbacks)
                    .addOnConnectionFailedListener(new MonthEventsConnectionFailedListener(this))
                    .addApi(Wearable.API)
                    .build();
            // The client is stored on the callbacks before connect, so it is already in place when
            // onConnected starts the task; the apiClient field itself is replaced by the next
            // request.
            callbacks.apiClient = apiClient;
            apiClient.connect();

        } else if (messageEvent.getPath().equals("last_event")) {

            // No message data is passed on; the task looks up the latest event itself.
            LastEventConnectionCallbacks callbacks = new LastEventConnectionCallbacks(this);
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(callbacks)
                    .addOnConnectionFailedListener(new LastEventConnectionFailedListener(this))
                    .addApi(Wearable.API)
                    .build();
            callbacks.apiClient = apiClient;
            apiClient.connect();

        } else if (messageEvent.getPath().equals("wheel_chart")) {

            // As with last_event, the task needs no message data and computes its figures from the
            // current day.
            WheelChartConnectionCallbacks callbacks = new WheelChartConnectionCallbacks(this);
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(callbacks)
                    .addOnConnectionFailedListener(new WheelChartConnectionFailedListener(this))
                    .addApi(Wearable.API)
                    .build();
            callbacks.apiClient = apiClient;
            apiClient.connect();

        }

    }

    /**
     * Update the day start and day end notifications
     */
    private void updateNotifications() {
        // The WorkDay is built only from the hours-round preference and feeds both notification
        // updates below.
        WorkDay workDay = new WorkDay(AppPreferences.getHoursRound(getApplicationContext()));

        /** Update WorkDay Notification for day end **/
        if (AppPreferences.isNotificationEnd(getApplicationContext()))
            workDay.scheduleNotification(getApplicationContext());

        /** Update WorkDay Notification for day start **/
        if (AppPreferences.isNotificationStart(getApplicationContext())) {
            // The start notification shows when the day has no events or its last event is an in,
            // and is cancelled when the last event is an out; any other last type leaves it as is.
            // Short-circuit || ensures getLastEvent is only reached when hasEvents is true.
            if (!workDay.hasEvents() || workDay.getLastEvent(false).isIn()) {
                WorkNotifications.showStartNotification(getApplicationContext(), workDay);
            }
            else if (workDay.getLastEvent(false).isOut()) {
                WorkNotifications.cancelNotification(getApplicationContext());
            }
        }

    }

}
