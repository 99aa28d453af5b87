/*
 * Checks, under Robolectric, the notifications, alarms and automatic punches that follow entries
 * in the app. Every test starts with eight standard hours on each weekday. punch opens
 * EventActivity and presses its main button, which stores an in on an empty log. The start
 * notification's actions are driven by broadcasts and the end alarm by a timed entry plus a direct
 * run of NotificationService. The entry's address comes from a shadowed geocoder and a simulated
 * GPS fix, and the smart wifi punches from connectivity broadcasts with preset network state.
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;

import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.activities.EventActivity;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.services.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class NotificationsTest extends AppTest {

    private Application app;
    private NotificationManager notifications;

    /**
     * Seven comma-separated values, one per weekday, so an entry on any day has a standard end
     * eight hours on.
     */
    @Before
    public void everyDayHasEightHours() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("PREF_STANDARD_DAY_HOURS", "8,8,8,8,8,8,8").commit();
    }

    /**
     * With nothing stored yet, the main button stores an in, as the assertions on the last event
     * show.
     */
    private EventActivity punch() {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        activity.findViewById(R.id.event_button).performClick();
        idle();
        return activity;
    }

    @Test
    public void anInPunchPostsTheStartNotificationWithExitAndIgnore() {
        punch();
        // The start notification is posted under id 1, with Out as its first action and Ignore as
        // its second.
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals("Working day started", shadowOf(n).getContentTitle().toString());
        assertEquals(2, n.actions.length);
        assertEquals("Out", n.actions[0].title.toString());
        assertEquals("Ignore", n.actions[1].title.toString());
    }

    @Test
    public void theExitActionStoresAnOutAndClearsTheNotification() {
        punch();
        // Sending ExitEvent stores an out and leaves no notification posted.
        app.sendBroadcast(new Intent("ExitEvent"));
        idle();
        assertEquals("out", db().getLastEvent(true, true).getType());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theCancelActionOnlyClearsTheNotification() {
        punch();
        // Cancel removes the notification but leaves the in as the last event.
        app.sendBroadcast(new Intent("Cancel"));
        idle();
        assertEquals("in", db().getLastEvent(true, true).getType());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void anInAtAPickedTimeSetsTheEndAlarmThatPostsTheEndNotification() {
        // An entry from 20:00 on counts for the next day, so the entry is picked at 19:00 today;
        // twelve standard hours keep its end ahead of now at any hour.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("PREF_STANDARD_DAY_HOURS", "12,12,12,12,12,12,12").commit();
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        // The custom-entry button opens a list whose first item leads to the time picker, which is
        // found under its fragment tag and set to 19:00.
        activity.findViewById(R.id.add_custom_event_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("timePickerDialogFragment");
        ((RadialPickerLayout) picker.getDialog().findViewById(R.id.time_picker)).setTime(19, 0);
        picker.getDialog().findViewById(R.id.done_button).performClick();
        idle();
        long in = db().getLastEvent(true, true).getTimeInMillis();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long trigger = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        // The standard hours from the entry, less the time worked since it.
        long expected = in + 12 * 3600000L - Math.max(0, System.currentTimeMillis() - in);
        // For example, with the entry at 19:00 and now at 21:00, two hours are worked, so the
        // alarm is due 12 - 2 = 10 hours after the entry, at 05:00; before 19:00 nothing is worked
        // yet and it is due at 07:00. The five-minute margin allows for the time passing between
        // entry, alarm and this check.
        assertTrue(Math.abs(trigger - expected) < 5 * 60000L);

        // NotificationService is run by hand on an intent of its own, after which notification 1
        // carries the end-of-day title.
        Robolectric.buildIntentService(NotificationService.class, new Intent(app, NotificationService.class)).handleIntent();
        assertEquals("Working day over", shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle().toString());
    }

    /** The platform geocoder, answering with one address wherever it is asked. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Static because Robolectric creates the shadow instance itself; a test sets it before the
         * lookup it answers.
         */
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            // Answering true lets a presence check made before geocoding pass.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and the limit and returns the one preset address.
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void aNewEventGetsTheAddressOfTheLastKnownLocation() {
        // The location permissions are granted, GPS is enabled, and a fix at the address's
        // coordinates, stamped with the current time, is simulated.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.46);
        here.setLongitude(9.19);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        Address address = new Address(Locale.ITALY);
        address.setAddressLine(0, "Via Roma 1");
        address.setAddressLine(1, "Milano");
        address.setLatitude(45.46);
        address.setLongitude(9.19);
        OneAddressGeocoder.address = address;

        // The in stored by the punch carries that address, its two lines joined with ", ".
        punch();

        Event stored = (Event) db().getAllEvents().get(0);
        assertTrue(stored.hasLocation());
        assertEquals("Via Roma 1, Milano", stored.getLocation().getAddress());
    }

    /**
     * Turns smart wifi on for the single name Office, sets the active network (null for none) and
     * announces the change. It then runs the main looper 21 seconds ahead, so work posted with a
     * delay after the broadcast is done too.
     */
    private void smartWifi(NetworkInfo active) {
        HashSet<String> names = new HashSet<>();
        names.add("Office");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_SMART_WIFI", true)
                .putStringSet("PREF_SMART_WIFI_NAME", names).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(21, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void aChosenWifiNetworkPunchesIn() {
        NetworkInfo office = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Extra info carries the name in quotes, as Android reports an SSID; the punch shows it
        // still matches the stored Office.
        office.setExtraInfo("\"Office\"");
        smartWifi(office);
        assertEquals("in", db().getLastEvent(true, true).getType());
    }

    @Test
    public void aChosenWifiNetworkWithoutExtraInfoPunchesInByTheConnectedName() {
        NetworkInfo office = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // With no extra info set, the name has to come from the wifi manager's connection info.
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("Office");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(connected);
        smartWifi(office);
        assertEquals("in", db().getLastEvent(true, true).getType());
    }

    @Test
    public void losingTheNetworkPunchesOut() {
        // An in ten minutes old, marked as made by smart wifi; with no active network the app
        // punches out.
        store("in", System.currentTimeMillis() - 10 * 60000L);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_IS_LAST_EVENT_SMART_WIFI", true).commit();
        smartWifi(null);
        assertEquals("out", db().getLastEvent(true, true).getType());
    }
}
