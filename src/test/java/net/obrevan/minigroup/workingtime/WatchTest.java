/*
 * Tests the watch side: the menu's three items, the "in", "out" and "note" messages sent to a node
 * named "phone", the confirmation screens that follow, and that the phone's service stores a watch
 * punch. The sent-message list and the connected nodes of the Wearable API are static, so they
 * carry over from test to test. The @Before step clears the messages and connects "phone". Menu
 * sends happen on a background thread, so those tests poll with awaitSent before reading toPhone
 * and confirmation.
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.GridViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Arrays;

import net.obrevan.minigroup.workingtime.activities.MenuActivity;
import net.obrevan.minigroup.workingtime.activities.NoteActivity;
import net.obrevan.minigroup.workingtime.activities.WearMenuActivity;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.services.WearableService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WatchTest extends AppTest {

    @Before
    public void connectThePhone() {
        // Sent messages would otherwise leak in from earlier tests; connected nodes are not reset,
        // which is why toPhone filters by node.
        Wearable.MessageApi.getSentMessages().clear();
        Wearable.NodeApi.connectNode("phone");
    }

    private static ViewGroup menu(MenuActivity activity) {
        GridViewPager pager = activity.findViewById(R.id.pager);
        // The pager's first child holds the menu items in adapter order: 0 is In, 1 is Out, 2 is
        // Note.
        return (ViewGroup) pager.getChildAt(0);
    }

    private static MenuActivity openMenu() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The messages sent to the phone (earlier tests may have connected other nodes). */
    private static ArrayList<MessageEvent> toPhone() {
        ArrayList<MessageEvent> sent = new ArrayList<>();
        // Iterates a copy, since the menu's background thread may add to the list while this
        // loops.
        for (MessageEvent m : new ArrayList<>(Wearable.MessageApi.getSentMessages())) {
            if (m.getSourceNodeId().equals("phone")) {
                sent.add(m);
            }
        }
        return sent;
    }

    /** The menu sends, then confirms, from a background thread; waits for both, bounded. */
    private static void awaitSent(int count) throws InterruptedException {
        // At most 500 polls of 10 ms, about five seconds. It stops early once count messages have
        // arrived and a started activity is queued. A timeout does not fail here; the assertions
        // that follow do.
        for (int i = 0; i < 500 && (toPhone().size() < count
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null); i++) {
            Thread.sleep(10);
        }
        // Runs the main-looper work that the background send posted.
        idle();
    }

    private static String confirmation() {
        // getNextStartedActivity removes the intent. A later awaitSent then waits for a new
        // confirmation instead of seeing this one again.
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), confirm.getComponent().getClassName());
        return confirm.getStringExtra("message");
    }

    @Test
    public void theMenuShowsItsItems() {
        ViewGroup items = menu(openMenu());
        assertEquals(3, items.getChildCount());
        assertEquals("In", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("Out", ((TextView) items.getChildAt(1)).getText().toString());
        assertEquals("Note", ((TextView) items.getChildAt(2)).getText().toString());
    }

    @Test
    public void inAndOutAreSentToThePhoneAndConfirmed() throws Exception {
        MenuActivity activity = openMenu();
        menu(activity).getChildAt(0).performClick();
        awaitSent(1);
        assertEquals("Punch sent", confirmation());
        menu(activity).getChildAt(1).performClick();
        // Waits both for the second message and for a fresh confirmation, because the first
        // confirmation was consumed above.
        awaitSent(2);
        ArrayList<MessageEvent> sent = toPhone();
        assertEquals(2, sent.size());
        assertEquals("in", sent.get(0).getPath());
        assertEquals("out", sent.get(1).getPath());
    }

    @Test
    public void noteOpensTheVoiceNoteScreen() {
        MenuActivity activity = openMenu();
        menu(activity).getChildAt(2).performClick();
        assertEquals(NoteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstSpokenResultIsSentAsANoteAndConfirmed() {
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class).setup().get();
        // Setting up NoteActivity already starts the speech recognizer for a result.
        Intent recognizer = shadowOf(note).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        // Two candidates are given; only the first may become the note's text.
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("call the client", "fall the client")));
        shadowOf(note).receiveResult(recognizer, Activity.RESULT_OK, spoken);
        idle();
        MessageEvent sent = toPhone().get(0);
        assertEquals("note", sent.getPath());
        // getData is decoded with the default charset, which is enough for this ASCII text.
        assertEquals("call the client", new String(sent.getData()));
        assertEquals("Note sent", confirmation());
        assertTrue(note.isFinishing());
    }

    @Test
    public void aNoteWithNoPhoneConnectedIsConfirmedAsNotSent() {
        // Earlier tests may have connected other nodes; none of them stays.
        for (com.google.android.gms.wearable.Node node : Wearable.NodeApi.getConnectedNodes(null).await().getNodes()) {
            Wearable.NodeApi.disconnectNode(node.getId());
        }
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class).setup().get();
        Intent recognizer = shadowOf(note).getNextStartedActivityForResult().intent;
        shadowOf(note).receiveResult(recognizer, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("call the client"))));
        idle();
        assertEquals("Note not sent", confirmation());
        assertTrue(note.isFinishing());
    }

    @Test
    public void theWatchMenuListensForThePhoneAgainAfterAPause() throws Exception {
        // Pause then resume checks that the client is connected again afterwards. The field is
        // found by its name apiClient, so renaming it breaks this test.
        WearMenuActivity menu = Robolectric.buildActivity(WearMenuActivity.class).setup().pause().resume().get();
        java.lang.reflect.Field client = WearMenuActivity.class.getDeclaredField("apiClient");
        client.setAccessible(true);
        assertTrue(((com.google.android.gms.common.api.GoogleApiClient) client.get(menu)).isConnected());
    }

    @Test
    public void aCancelledRecognitionClosesTheNoteScreen() {
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class).setup().get();
        Intent recognizer = shadowOf(note).getNextStartedActivityForResult().intent;
        // A cancelled result carries no data; the screen must finish without sending anything.
        shadowOf(note).receiveResult(recognizer, Activity.RESULT_CANCELED, null);
        assertTrue(note.isFinishing());
        assertEquals(0, toPhone().size());
    }

    @Test
    public void aPunchFromTheWatchIsStoredByThePhone() throws Exception {
        MenuActivity activity = openMenu();
        menu(activity).getChildAt(0).performClick();
        awaitSent(1);
        // Without a start activity class, the service opens the home screen instead of storing the
        // punch, as WearableServiceTest shows.
        AtWorkApplication.getInstance().setStartActivityClass(MenuActivity.class);
        WearableService phone = Robolectric.buildService(WearableService.class).create().get();
        // The watch's sent message is handed to the phone's service directly, with no transport in
        // between.
        phone.onMessageReceived(toPhone().get(0));
        idle();
        assertEquals("in", db().getLastEvent(true, true).getType());
    }
}
