/*
 * Opens PreferencesActivity under Robolectric and checks its SettingsFragment. The tests cover
 * each expected preference and what AppPreferences reads back, the weekday hours dialog, backup
 * and restore of events as files on external storage, the QR code share and the smart wifi network
 * list. open grants the storage permission and returns the fragment. tap clicks a preference's row
 * through the list view, while click calls the preference's click listener directly, so click
 * needs a preference that has one. Dialogs opened by a step are reached as Robolectric's latest
 * alert dialog.
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.obrevan.minigroup.workingtime.activities.PreferencesActivity;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.ui.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowScanResult;

public class SettingsTest extends AppTest {

    /**
     * Every key the screen is expected to hold; the first test looks up each one.
     */
    private static final String[] KEYS = {"PREF_STANDARD_DAY_HOURS", "PREF_HOURS_ROUND", "PREF_EXTRA_TIME",
            "PREF_DECIMAL_TIME", "PREF_VIEW_DEFAULT_PAGE", "PREF_PERIOD", "PREF_FIRST_DAY", "PREF_COLORS_INDICATOR",
            "PREF_NOTIFICATION_START", "PREF_NOTIFICATION_END", "PREF_LOCALIZATION", "PREF_SMART_WIFI",
            "PREF_SMART_WIFI_NAME", "PREF_QRCODE_SHARE", "PREF_BACKUP", "PREF_RESTORE"};

    /**
     * Each call builds a fresh activity, which is how the restore part sees the new backup enable
     * its preference.
     */
    private static SettingsFragment open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        idle();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps the preference's row in the settings list. */
    private static void tap(SettingsFragment settings, String key) {
        ListView list = (ListView) settings.getView();
        int row = 0;
        // Rows are compared by identity with the fragment's own preference object, so row is that
        // preference's position among all the adapter's items.
        while (list.getAdapter().getItem(row) != settings.findPreference(key)) {
            row++;
        }
        // A click through the list takes the same path as a user's tap, unlike click.
        shadowOf(list).performItemClick(row);
        idle();
    }

    /**
     * Invokes the preference's own click listener without going through the list, so the
     * preference must have one.
     */
    private static void click(SettingsFragment settings, String key) {
        Preference preference = settings.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    @Test
    public void everyPreferenceShowsAndChangesWhatTheAppReads() {
        SettingsFragment settings = open();
        Context context = settings.getActivity();
        PreferenceScreen screen = settings.getPreferenceScreen();
        for (String key : KEYS) {
            assertTrue(key, screen.findPreference(key) != null);
        }
        // The list view must show every row the preference screen's root adapter has.
        assertEquals(screen.getRootAdapter().getCount(), ((ListView) settings.getView()).getAdapter().getCount());
        ((CheckBoxPreference) settings.findPreference("PREF_EXTRA_TIME")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("PREF_SMART_WIFI")).setChecked(true);
        ((ListPreference) settings.findPreference("PREF_HOURS_ROUND")).setValue("15");
        ((ListPreference) settings.findPreference("PREF_PERIOD")).setValue("0");
        ((ListPreference) settings.findPreference("PREF_FIRST_DAY")).setValue("0");
        // Values set on the preferences are read back through AppPreferences: extra time off,
        // smart wifi on, rounding 15, period 0, first day 0.
        assertFalse(AppPreferences.isExtraTime(context));
        assertTrue(AppPreferences.isSmartWifi(context));
        assertEquals(15, AppPreferences.getHoursRound(context));
        assertEquals(0, AppPreferences.getPeriod(context));
        assertEquals(0, AppPreferences.getFirstDay(context));
    }

    /** The hours spinner of a weekday's row (0 = Monday) in the open weekday hours dialog. */
    private static Spinner hours(int weekday) {
        // ListView children are only the rows on screen, so the weekday's child index is shifted
        // by the first visible position.
        ListView days = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        return days.getChildAt(weekday - days.getFirstVisiblePosition()).findViewById(R.id.hour_spinner);
    }

    @Test
    public void theWeekdayHoursDialogChangesNothingOnOpeningAndKeepsEachPick() {
        SettingsFragment settings = open();
        Context context = settings.getActivity();
        click(settings, "PREF_STANDARD_DAY_HOURS");
        // Opening the dialog writes nothing: the defaults stay 8 hours Monday to Friday and 0 on
        // Saturday and Sunday.
        assertArrayEquals(new Double[]{8.0, 8.0, 8.0, 8.0, 8.0, 0.0, 0.0}, AppPreferences.getStandardDayHours(context));
        // Wednesday is set to position 8 and Friday to position 6, which the reopened dialog shows
        // as 7.5 and 6; OK stores them.
        hours(2).setSelection(8);
        hours(4).setSelection(6);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Double[] picked = {8.0, 8.0, 7.5, 8.0, 6.0, 0.0, 0.0};
        assertArrayEquals(picked, AppPreferences.getStandardDayHours(context));

        // Reopening shows the saved picks and stores nothing new.
        click(settings, "PREF_STANDARD_DAY_HOURS");
        assertEquals("7.5", hours(2).getSelectedItem().toString());
        assertEquals("6", hours(4).getSelectedItem().toString());
        assertArrayEquals(picked, AppPreferences.getStandardDayHours(context));
    }

    @Test
    public void backupWritesEveryEventAndRestoreBringsThemBack() throws Exception {
        store("in", at(2024, 3, 5, 9, 0));
        store("out", at(2024, 3, 5, 17, 0));
        SettingsFragment settings = open();
        // Restore starts disabled, as no backup exists yet in this test's storage.
        assertFalse(settings.findPreference("PREF_RESTORE").isEnabled());
        click(settings, "PREF_BACKUP");
        // The backup is given two seconds of main-looper time to finish.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        File[] backups = new File(Environment.getExternalStorageDirectory(), "AtWork/Backups").listFiles();
        assertEquals(1, backups.length);
        // Exactly one file under AtWork/Backups, with no colon in its name.
        assertFalse(backups[0].getName().contains(":"));
        List<String> lines = Files.readAllLines(backups[0].toPath());
        assertEquals(2, lines.size());
        // Each event is one tab-separated line: 1, the in's time in milliseconds, its type and
        // null.
        assertTrue(lines.get(0).matches("1\t" + at(2024, 3, 5, 9, 0) + "\tin\tnull"));

        // The log is emptied and the settings reopened, so restore has a backup to offer and an
        // empty table to fill.
        for (Object e : db().getAllEvents()) {
            db().deleteEvent((Event) e);
        }
        settings = open();
        assertTrue(settings.findPreference("PREF_RESTORE").isEnabled());
        // A pick that was cancelled is not restored by a later OK with nothing picked.
        click(settings, "PREF_RESTORE");
        // Item 0 is picked and the dialog cancelled; OK on the next dialog, with nothing picked
        // there, must restore nothing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(settings, "PREF_RESTORE");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, db().getAllEvents().size());
        click(settings, "PREF_RESTORE");
        // Picking item 0 and pressing OK restores both events, with the out second.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        List all = db().getAllEvents();
        assertEquals(2, all.size());
        assertEquals("out", ((Event) all.get(1)).getType());
    }

    @Test
    public void theQrCodeShareOffersTheImage() {
        SettingsFragment settings = open();
        click(settings, "PREF_QRCODE_SHARE");
        // The share is wrapped in a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the
        // image as its stream.
        Intent chooser = shadowOf(settings.getActivity()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.length() > 0);
        // Where the image can't be written, the user is told.
        assertTrue(image.delete() && image.mkdir());
        click(settings, "PREF_QRCODE_SHARE");
        assertEquals("The QR code could not be shared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSmartWifiListOffersTheScannedAndSavedNetworksAndStoresThePicked() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Office is scanned twice next to Lab, and Home is a saved network whose SSID carries
        // quotes.
        ScanResult office = ShadowScanResult.newInstance("Office", "00:11:22:33:44:55", "", 0, 2412);
        ScanResult lab = ShadowScanResult.newInstance("Lab", "00:11:22:33:44:66", "", 0, 2412);
        shadowOf(wifi).setScanResults(Arrays.asList(office, lab, office));
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        wifi.addNetwork(home);
        SettingsFragment settings = open();
        MultiSelectListPreference names = (MultiSelectListPreference) settings.findPreference("PREF_SMART_WIFI_NAME");
        // The entries list scanned names before saved ones, each once, with Home's quotes removed.
        assertArrayEquals(new CharSequence[]{"Office", "Lab", "Home"}, names.getEntries());

        // Smart wifi is switched on by a row tap before the names list is tapped open.
        tap(settings, "PREF_SMART_WIFI");
        tap(settings, "PREF_SMART_WIFI_NAME");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Items 0 and 2 pick Office and Home, and OK stores just those two.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new HashSet<>(Arrays.asList("Office", "Home")), AppPreferences.getSmartWifiNames(context));
    }
}
