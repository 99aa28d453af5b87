/*
 * Tests the phone-side WearableService. Each case builds a MessageEvent from node "watch" with a
 * path and a byte payload, passes it to onMessageReceived, and idles the looper. It then checks
 * the stored events, the data items it put, or the messages it sent back. The @Before step clears
 * sent messages, sets a standard day, and creates a fresh service for each test.
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;

import net.obrevan.minigroup.workingtime.activities.EventActivity;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.services.WearableService;
import net.obrevan.minigroup.workingtime.support.ServerEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WearableServiceTest extends AppTest {

    private WearableService service;

    @Before
    public void startService() {
        Wearable.MessageApi.getSentMessages().clear();
        // Seven values of eight hours. The wheel test measures its percentage against this 8-hour
        // day.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PREF_STANDARD_DAY_HOURS", "8,8,8,8,8,8,8").commit();
        service = Robolectric.buildService(WearableService.class).create().get();
    }

    private void receive(String path, String data) {
        // The payload is the text's bytes in the default charset; an empty string gives an empty
        // payload.
        service.onMessageReceived(new MessageEvent("watch", path, data.getBytes()));
        idle();
    }

    @Test
    public void inAndOutAreStoredOnceAScreenHasBeenShown() {
        // Once a start activity class is set, the service stores punches instead of opening a
        // screen.
        AtWorkApplication.getInstance().setStartActivityClass(EventActivity.class);
        receive("in", "");
        assertEquals("in", db().getLastEvent(true, true).getType());
        receive("out", "");
        assertEquals("out", db().getLastEvent(true, true).getType());
        assertEquals(2, db().getAllEvents().size());
    }

    @Test
    public void beforeAnyScreenThePunchOpensTheHomeScreenWithTheExtra() {
        // With no start activity class set, nothing is stored. EventActivity is started with the
        // punch's path under the insertEventPath extra.
        receive("out", "");
        assertEquals(0, db().getAllEvents().size());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("out", started.getStringExtra(ServerEndpoints.insertEventPath));
    }

    @Test
    public void aNoteIsStoredWithItsText() {
        receive("note", "call the client");
        Event note = (Event) db().getAllEvents().get(0);
        assertEquals("note", note.getType());
        assertEquals("call the client", note.getNotes());
    }

    @Test
    public void monthEventsPutsTheHoursOfEachDayOfThatMonth() {
        store("in", at(2024, 3, 5, 9, 0));
        store("out", at(2024, 3, 5, 17, 30));
        store("in", at(2024, 3, 6, 9, 0));
        store("out", at(2024, 3, 6, 15, 0));
        // The events are stored with at(2024, 3, ...), the message says month 2, and the list has
        // March's 31 days, so this month field counts from zero. Day 5 runs 9:00 to 17:30, giving
        // 8.5 at index 4. Day 6 runs 9:00 to 15:00, giving "6" at index 5 with no ".0". Day 7 has
        // nothing and gives "". position is echoed back unchanged.
        receive("month_events", "{\"year\": 2024, \"month\": 2, \"position\": 7}");
        DataMap events = Wearable.DataApi.getDataItem("/events");
        List<String> hours = (List<String>) events.get("hours");
        assertEquals(31, hours.size());
        assertEquals("8.5", hours.get(4));
        assertEquals("6", hours.get(5));
        assertEquals("", hours.get(6));
        assertEquals(7, events.get("position"));
    }

    @Test
    public void lastEventSendsTheTypeOfTheLastEventToTheWatch() {
        // A connected "watch" node is needed for any reply to be sent.
        Wearable.NodeApi.connectNode("watch");
        // With no event yet there is no type to send.
        receive("last_event", "");
        assertEquals(0, toWatch().size());
        // A minute ago, so it is the latest event and already in the past.
        store("in", System.currentTimeMillis() - 60000);
        receive("last_event", "");
        List<MessageEvent> sent = toWatch();
        assertEquals(1, sent.size());
        assertEquals("in", sent.get(0).getPath());
    }

    private static List<MessageEvent> toWatch() {
        List<MessageEvent> sent = new ArrayList<>();
        for (MessageEvent m : Wearable.MessageApi.getSentMessages()) {
            // Keeps only the replies addressed through node "watch".
            if (m.getSourceNodeId().equals("watch")) {
                sent.add(m);
            }
        }
        return sent;
    }

    @Test
    public void wheelChartPutsTodaysWorkedExtraAndPercent() {
        // Nine hours up to now, or all of today when it began less than nine hours ago.
        long end = System.currentTimeMillis();
        // At 14:00 the start is max(05:00, 00:00) = 05:00, so 9 h gives 9/8 = 112.5%. At 03:00 the
        // start is 00:00, so 3 h gives 37.5%.
        long start = Math.max(end - 9 * 3600000L, today(0, 0));
        store("in", start);
        store("out", end);
        receive("wheel_chart", "");
        DataMap wheel = Wearable.DataApi.getDataItem("/wheel_data");
        float percent = (end - start) * 100f / (8 * 3600000L);
        // Compared within one percentage point.
        assertEquals(percent, (Float) wheel.get("wheel_percentage"), 1f);
    }
}
