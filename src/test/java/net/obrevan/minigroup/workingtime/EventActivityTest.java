/*
 * Robolectric tests for the punch screen, EventActivity. The main button stores the type its label
 * shows and then flips the label. The switch flips the label without storing anything. The
 * custom-event list offers in, out and note, with note asking for text first. Other tests feed the
 * activity start intents from outside sources: a view URL, a QR scanner result, an NFC text tag, a
 * voice search query and an extra keyed by ServerEndpoints.insertEventPath. Each test checks the
 * stored events through types().
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import net.obrevan.minigroup.workingtime.activities.EventActivity;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.support.ServerEndpoints;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class EventActivityTest extends AppTest {

    private EventActivity start(Intent intent) {
        // idle() after setup lets background inserts started by the start intent finish before the
        // test checks them.
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private EventActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), EventActivity.class));
    }

    private static String types() {
        // Stored types are joined with spaces and trimmed, so an empty database gives "" and an in
        // followed by an out gives "in out".
        StringBuilder types = new StringBuilder();
        for (Object e : db().getAllEvents()) {
            types.append(((Event) e).getType()).append(' ');
        }
        return types.toString().trim();
    }

    private static String label(EventActivity activity) {
        // The label shows the type the next punch will store.
        return ((TextView) activity.findViewById(R.id.event_type_text)).getText().toString();
    }

    @Test
    public void punchingTwiceStoresAnInThenAnOut() {
        EventActivity activity = start();
        // On an empty database the first punch is an in. After it, the label switches to Out.
        assertEquals("In", label(activity));
        activity.findViewById(R.id.event_button).performClick();
        idle();
        assertEquals("Out", label(activity));
        activity.findViewById(R.id.event_button).performClick();
        idle();
        assertEquals("in out", types());
        assertEquals("In", label(activity));
    }

    @Test
    public void theSwitchFlipsTheTypeOfTheNextPunch() {
        EventActivity activity = start();
        // The switch changes only the label. The punch that follows stores that flipped type.
        activity.findViewById(R.id.switch_button).performClick();
        assertEquals("Out", label(activity));
        activity.findViewById(R.id.event_button).performClick();
        idle();
        assertEquals("out", types());
    }

    private static void choose(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(position);
        idle();
    }

    @Test
    public void addsAnOutAtAPickedTime() {
        EventActivity activity = start();
        activity.findViewById(R.id.add_custom_event_button).performClick();
        // Item 1 is out. Pressing done without moving the hands stores the event at the time the
        // picker opened with.
        choose(1);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("timePickerDialogFragment");
        picker.getDialog().findViewById(R.id.done_button).performClick();
        idle();
        assertEquals("out", types());
    }

    @Test
    public void aNoteIsAskedFirstAndAnEmptyOneIsRefused() {
        EventActivity activity = start();
        activity.findViewById(R.id.add_custom_event_button).performClick();
        // Item 2 is note, which asks for text before picking a time. Positive with empty text
        // shows a toast and never opens the time picker.
        choose(2);
        AlertDialog noteDialog = ShadowAlertDialog.getLatestAlertDialog();
        noteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("The note is empty", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("timePickerDialogFragment"));

        activity.findViewById(R.id.add_custom_event_button).performClick();
        choose(2);
        noteDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) noteDialog.findViewById(R.id.note_text)).setText("client visit");
        noteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("timePickerDialogFragment");
        picker.getDialog().findViewById(R.id.done_button).performClick();
        idle();
        Event note = (Event) db().getAllEvents().get(0);
        assertEquals("note", note.getType());
        assertEquals("client visit", note.getNotes());
    }

    @Test
    public void theQrPunchUrlStoresAnEventAlsoWhenTheInsertEndsAfterTheScreenResumed() {
        ArrayList<Runnable> held = new ArrayList<>();
        // AsyncTask runnables are collected here instead of being run, so the insert can complete
        // only after setup has resumed the screen.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        EventActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://timeclock.example/punch")));
        // Each held task is run and followed by idle(), which also picks up any task queued by an
        // earlier one.
        while (!held.isEmpty()) {
            held.remove(0).run();
            idle();
        }
        assertEquals("in", types());
        // The label reading Out shows that the screen refreshed after the late insert.
        assertEquals("Out", label(activity));
    }

    @Test
    public void anotherUrlStoresNothing() {
        // Only the punch path stores an event. Any other path on the same host stores nothing.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://timeclock.example/other")));
        assertEquals("", types());
    }

    @Test
    public void aScannerResultWithThePunchUrlStoresAnEvent() {
        EventActivity activity = start();
        // Earlier started activities are cleared, so the null check below sees only what the
        // scanner button started.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.qrcode_event_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // When nothing resolves the scan action, the button shows a toast instead of starting an
        // activity.
        assertEquals("No QR code scanner app is installed", ShadowToast.getTextOfLatestToast());
        android.content.pm.ResolveInfo scanner = new android.content.pm.ResolveInfo();
        scanner.activityInfo = new android.content.pm.ActivityInfo();
        scanner.activityInfo.packageName = "scanner";
        scanner.activityInfo.name = "Scan";
        // Registering a resolver for the scan action lets the button start it for a result.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN"), scanner);
        activity.findViewById(R.id.qrcode_event_button).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra("SCAN_RESULT", "http://timeclock.example/punch");
        // -1 is Activity.RESULT_OK. The SCAN_RESULT extra carries the punch URL, which stores an
        // in.
        shadowOf(activity).receiveResult(scan, -1, result);
        idle();
        assertEquals("in", types());
    }

    private static Intent nfc(String text) {
        // The NDEF Text record payload is a status byte holding the language code length, then the
        // language code, then the text. For "Punch" that is 1 + 2 + 5 = 8 bytes.
        byte[] language = "en".getBytes();
        byte[] body = text.getBytes();
        byte[] payload = new byte[1 + language.length + body.length];
        payload[0] = (byte) language.length;
        System.arraycopy(language, 0, payload, 1, language.length);
        System.arraycopy(body, 0, payload, 1 + language.length, body.length);
        NdefMessage message = new NdefMessage(new NdefRecord[]{
                new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload)});
        Bundle extras = new Bundle();
        extras.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 64);
        // The extras describe a read-only Type 2 tag carrying the message.
        extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_ONLY);
        extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{6}, new Bundle[]{extras}, 0L);
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        // The text/plain type matches the intent to the text record it carries.
        intent.setType("text/plain");
        intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
        return intent;
    }

    @Test
    public void anNfcTagSayingPunchStoresAnEvent() {
        start(nfc("Punch"));
        assertEquals("in", types());
    }

    @Test
    public void aTagPunchesOnceAlsoWhenTheScreenIsRecreatedOrAlreadyOpen() {
        ActivityController<EventActivity> screen = Robolectric.buildActivity(EventActivity.class, nfc("Punch")).setup();
        idle();
        // Recreating the screen after a tag punch must not replay that tag, so only one in is
        // stored.
        screen.recreate();
        idle();
        assertEquals("in", types());
        // A new tag delivered to the open screen punches once more, and recreating after that
        // stores nothing further.
        screen.newIntent(nfc("Punch"));
        idle();
        screen.recreate();
        idle();
        assertEquals("in out", types());
    }

    @Test
    public void anNfcTagWithOtherTextStoresNothing() {
        // Only the word Punch triggers an event. Any other text stores nothing.
        start(nfc("Hello"));
        assertEquals("", types());
    }

    @Test
    public void aVoiceQueryEqualToTheInWordStoresAnEvent() {
        // The query is padded with spaces and still matches the in word.
        start(new Intent("com.google.android.gms.actions.SEARCH_ACTION").putExtra(SearchManager.QUERY, " in "));
        assertEquals("in", types());
    }

    @Test
    public void theWatchExtraStoresTheAskedType() {
        // An in already exists today, so the next punch label would be out. The extra still stores
        // an in, the type it asks for.
        store("in", today(0, 1));
        start(new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)
                .putExtra(ServerEndpoints.insertEventPath, "in"));
        ArrayList all = db().getAllEvents();
        assertEquals(2, all.size());
        assertEquals("in", ((Event) all.get(1)).getType());
    }

    @Test
    public void theOptionsMenuOpensTheListForThePeriodAndTheCalendar() {
        EventActivity activity = start();
        // With PREF_PERIOD unset, the list entry opens the month list.
        shadowOf(activity).clickMenuItem(R.id.menu_event_list);
        assertEquals("net.obrevan.minigroup.workingtime.activities.MonthEventListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_events_calendar);
        assertEquals("net.obrevan.minigroup.workingtime.activities.EventsCalendarActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawerOpensEachTopLevelScreen() {
        EventActivity activity = start();
        android.widget.ListView drawer = activity.findViewById(R.id.drawer_list);
        String[] expected = {"WeekEventListActivity", "EventsCalendarActivity", "WeekChartActivity", "ExportActivity",
                "PreferencesActivity", "AboutActivity"};
        // PREF_PERIOD "0" makes the list entry open the week list, which is the first screen
        // expected here.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("PREF_PERIOD", "0").commit();
        for (int i = 0; i < expected.length; i++) {
            // Drawer positions start at 1 in this loop, so position i + 1 maps to expected[i].
            // Position 0 is never clicked.
            shadowOf(drawer).performItemClick(i + 1);
            assertEquals("net.obrevan.minigroup.workingtime.activities." + expected[i],
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertNotNull(drawer.getAdapter());
    }
}
