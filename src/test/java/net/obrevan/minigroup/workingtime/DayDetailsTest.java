/*
 * Robolectric tests for the day detail screen, DayEventDetailsActivity, whose ViewPager shows one
 * DayDetailsFragment per day. Each test first stores events through the inherited helpers, then
 * opens the activity on a timestamp and acts on the visible page. Dialogs are driven through
 * choose and pickTime, and results are read back from db(). idle() has to run after each UI
 * action, because pickers are looked up only once their fragment is committed and saves reach the
 * database only after queued work has run. The at helper takes a 1-based month, while the calendar
 * picker takes a 0-based one.
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;

import java.util.ArrayList;

import net.obrevan.minigroup.workingtime.activities.DayEventDetailsActivity;
import net.obrevan.minigroup.workingtime.adapter.EventListAdapter;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.Location;
import net.obrevan.minigroup.workingtime.ui.DayDetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DayDetailsTest extends AppTest {

    /**
     * Noon on 5 March 2024. The page title below reads "Tuesday 5 March 2024", which shows that at
     * takes a 1-based month.
     */
    private static final long TUESDAY = at(2024, 3, 5, 12, 0);

    private DayEventDetailsActivity open(long timestamp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayEventDetailsActivity.class);
        // A timestamp of zero or less leaves the extra out, so the screen opens on today.
        // opensOnToday relies on this through open(0).
        if (timestamp > 0) {
            intent.putExtra("timestamp", timestamp);
        }
        // setup() takes the activity through create, start and resume. idle() then lets posted
        // work finish before the test inspects views.
        DayEventDetailsActivity activity = Robolectric.buildActivity(DayEventDetailsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static View page(DayEventDetailsActivity activity) {
        // Other DayDetailsFragment instances can be attached besides the one on screen, so the
        // user-visible hint is what selects the shown page.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DayDetailsFragment && f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ListView list(DayEventDetailsActivity activity) {
        // Robolectric does not lay out views on its own, so rows do not exist as children until
        // measure and layout run. The 2000-pixel height leaves room for every row of a day, so
        // getChildAt(n) finds the rows the tests click.
        ListView list = page(activity).findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static void storeTuesday() {
        // Two sessions are stored: 9:00 to 13:00 (4 h) and 14:00 to 18:30 (4.5 h). They add up to
        // 8.5 h worked, with a 1 h break between 13:00 and 14:00.
        store("in", at(2024, 3, 5, 9, 0));
        store("out", at(2024, 3, 5, 13, 0));
        store("in", at(2024, 3, 5, 14, 0));
        store("out", at(2024, 3, 5, 18, 30));
    }

    private static void pickTime(DayEventDetailsActivity activity, int hour, int minute) {
        // The picker fragment is committed asynchronously, so idle() must run before
        // findFragmentByTag can see it. The second idle() lets the save triggered by the done
        // button complete.
        idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("timePickerDialogFragment");
        ((RadialPickerLayout) picker.getDialog().findViewById(R.id.time_picker)).setTime(hour, minute);
        picker.getDialog().findViewById(R.id.done_button).performClick();
        idle();
    }

    private static void choose(int position) {
        // Items in the type list are 0 for in and 1 for out, as the tests below assert.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        idle();
    }

    /** The pickers set hour and minute and keep the seconds they opened with. */
    private static void assertAtMinute(long expected, Event event) {
        // Dividing by 60000 compares whole minutes since the epoch and drops seconds and
        // milliseconds. For example, 08:30:42.500 and 08:30:00 give the same quotient.
        assertEquals(expected / 60000, event.getTimeInMillis() / 60000);
    }

    @Test
    public void showsTheDaysEventsWithWorkedStandardExtraSessionsAndBreak() {
        // The standard part is capped at 8 h and the rest counts as extra: 8.5 − 8 = 0.5. The 1 h
        // break is the gap from 13:00 to 14:00.
        storeTuesday();
        View page = page(open(TUESDAY));
        assertEquals(4, ((ListView) page.findViewById(android.R.id.list)).getAdapter().getCount());
        assertEquals("Tuesday 5 March 2024", text(page, R.id.event_day));
        assertEquals("8.5 hours", text(page, R.id.day_total_hours));
        assertEquals("8 hours", text(page, R.id.day_standard_hours));
        assertEquals("0.5 hours", text(page, R.id.day_extra_hours));
        assertEquals("1 hour", text(page, R.id.day_pause_hours));
        // day_sessions holds one child per in/out pair. Child 1 is the 14:00 to 18:30 session,
        // which gives 4.5 hours.
        TextView second = (TextView) ((android.view.ViewGroup) page.findViewById(R.id.day_sessions)).getChildAt(1).findViewById(R.id.day_session_hours);
        assertEquals("4.5 hours", second.getText().toString());
    }

    @Test
    public void aShortDayWithoutDecimalTimeShowsNoExtraAndAllOfItAsStandard() {
        // commit() writes the preference synchronously, before the activity is built and reads it.
        // With decimal time off, hours show as h:mm.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PREF_DECIMAL_TIME", false).commit();
        store("in", at(2024, 3, 5, 9, 0));
        store("out", at(2024, 3, 5, 13, 0));
        // 4 h is below the standard, so extra stays at 0:00 rather than going negative, and the
        // whole 4:00 counts as standard.
        View page = page(open(TUESDAY));
        assertEquals("4:00", text(page, R.id.day_total_hours));
        assertEquals("0:00", text(page, R.id.day_extra_hours));
        assertEquals("4:00", text(page, R.id.day_standard_hours));
    }

    @Test
    public void opensOnTodayAndGoesToTodayOrToAPickedDate() {
        DayEventDetailsActivity activity = open(0);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Pager positions count days from 1 January 2013. 2013 to 2024 is 4017 days, plus 31 for
        // January and 29 for February gives 4077 for 1 March, so 5 March is 4081.
        int today = pager.getCurrentItem();
        assertTrue(today > 4000);
        activity = open(TUESDAY);
        pager = activity.findViewById(R.id.pager);
        assertEquals(4081, pager.getCurrentItem());
        // Going to today must land on the same position that open(0) chose.
        shadowOf(activity).clickMenuItem(R.id.menu_go_to_today);
        assertEquals(today, pager.getCurrentItem());
        pager.setCurrentItem(4081);
        shadowOf(activity).clickMenuItem(R.id.menu_go_to_date);
        idle();
        CalendarDatePickerDialog picker = (CalendarDatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("datePickerDialogFragment");
        // The date picker takes a 0-based month, so (2024, 2, 6) is 6 March, one day after 4081,
        // which gives 4082.
        picker.onDayOfMonthSelected(2024, 2, 6);
        picker.getDialog().findViewById(R.id.done).performClick();
        idle();
        assertEquals(4082, pager.getCurrentItem());
    }

    @Test
    public void addsAnInAndAnOutThroughTheButtonAndTheTimePicker() {
        DayEventDetailsActivity activity = open(TUESDAY);
        View page = page(activity);
        // A day with no events shows the empty_data view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_data).getVisibility());
        page.findViewById(R.id.fab).performClick();
        // The fab opens the type list. Item 0 adds an in at 8:30, then item 1 adds an out at
        // 17:00.
        choose(0);
        pickTime(activity, 8, 30);
        page.findViewById(R.id.fab).performClick();
        choose(1);
        pickTime(activity, 17, 0);
        // The month is 1-based here, as in at. The two events come back in time order.
        ArrayList day = db().getEventsByYearMonth(2024, 3);
        assertEquals(2, day.size());
        assertEquals("in", ((Event) day.get(0)).getType());
        assertEquals("out", ((Event) day.get(1)).getType());
        assertAtMinute(at(2024, 3, 5, 8, 30), (Event) day.get(0));
        assertAtMinute(at(2024, 3, 5, 17, 0), (Event) day.get(1));
    }

    @Test
    public void changesTheTypeTheTimeAndTheNoteOfAnEvent() {
        store("in", at(2024, 3, 5, 9, 0));
        store("note", at(2024, 3, 5, 10, 0));
        DayEventDetailsActivity activity = open(TUESDAY);
        ListView list = list(activity);
        // Tapping the type of row 0 changes only the type, from in to out.
        list.getChildAt(0).findViewById(R.id.event_type).performClick();
        choose(1);
        assertEquals("out", ((Event) db().getAllEvents().get(0)).getType());

        // The list is laid out again after each change, so the rows clicked next reflect the
        // reloaded events.
        list = list(activity);
        list.getChildAt(1).findViewById(R.id.event_note).performClick();
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) note.findViewById(R.id.note_text)).setText("");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("The note is empty", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).findViewById(R.id.event_note).performClick();
        note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) note.findViewById(R.id.note_text)).setText("meeting");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Index 1 is the 10:00 note event.
        assertEquals("meeting", ((Event) db().getAllEvents().get(1)).getNotes());

        list = list(activity);
        // Tapping the time of a row opens only the time picker, which moves the 9:00 event to
        // 8:45.
        list.getChildAt(0).findViewById(R.id.event_time).performClick();
        pickTime(activity, 8, 45);
        assertAtMinute(at(2024, 3, 5, 8, 45), (Event) db().getAllEvents().get(0));

        list = list(activity);
        // Tapping the row itself runs both steps, type first and then time, turning it back into
        // an in at 8:15.
        shadowOf(list).performItemClick(0);
        choose(0);
        pickTime(activity, 8, 15);
        Event changed = (Event) db().getAllEvents().get(0);
        assertEquals("in", changed.getType());
        assertAtMinute(at(2024, 3, 5, 8, 15), changed);
    }

    @Test
    public void togglesTheAddressAndOpensTheMap() {
        // store returns the new event's id, and the location is attached to that event through
        // this id.
        long id = store("in", at(2024, 3, 5, 9, 0));
        Location location = new Location();
        location.setLatitude(45.46);
        location.setLongitude(9.19);
        location.setAddress("Via Roma 1, Milano");
        db().insertLocation(id, location);
        DayEventDetailsActivity activity = open(TUESDAY);
        View row = list(activity).getChildAt(0);
        assertEquals("Via Roma 1, Milano", text(row, R.id.event_location));
        // The location button toggles the address. The first tap shows it and the second sets it
        // to GONE.
        row.findViewById(R.id.event_location_button).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.event_location).getVisibility());
        row.findViewById(R.id.event_location).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Tapping the address starts an ACTION_VIEW intent whose geo: URI begins with
        // latitude,longitude.
        assertTrue(map.getData().toString().startsWith("geo:45.46,9.19"));
        row.findViewById(R.id.event_location_button).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.event_location).getVisibility());
    }

    @Test
    public void deletesTheSelectedEventsAndTheSessionRowsGoWithThem() {
        storeTuesday();
        DayEventDetailsActivity activity = open(TUESDAY);
        // Two in/out pairs give two session rows.
        assertEquals(2, ((android.view.ViewGroup) page(activity).findViewById(R.id.day_sessions)).getChildCount());
        ListView list = list(activity);
        // A long click on row 2 (the 14:00 in) starts selection, and the item click adds row 3
        // (the 18:30 out). The title then reads checked / total.
        list.getChildAt(2).performLongClick();
        shadowOf(list).performItemClick(3);
        EventListAdapter adapter = (EventListAdapter) list.getAdapter();
        assertEquals("2 / 4", adapter.getActionModeTitle(adapter.getCheckedItemCount()));
        // The action is called on the adapter with a null mode, and only the menu item id is
        // passed.
        adapter.onActionItemClicked(null, new RoboMenuItem(R.id.menu_event_delete));
        idle();
        ArrayList left = db().getAllEvents();
        assertEquals(2, left.size());
        assertEquals(at(2024, 3, 5, 9, 0), (long) ((Event) left.get(0)).getTimeInMillis());
        assertEquals(at(2024, 3, 5, 13, 0), (long) ((Event) left.get(1)).getTimeInMillis());
        // Only the 9:00 to 13:00 pair is left, and the test expects no session rows for it.
        assertEquals(0, ((android.view.ViewGroup) page(activity).findViewById(R.id.day_sessions)).getChildCount());
    }

    @Test
    public void copiesTheDayToAnotherDateButNotOntoItselfAndEditsAfterwardsStayOnTheShownDay() {
        storeTuesday();
        DayEventDetailsActivity activity = open(TUESDAY);
        shadowOf(activity).clickMenuItem(R.id.menu_event_copy);
        idle();
        CalendarDatePickerDialog picker = (CalendarDatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("datePickerDialogFragment");
        // The picker opens on the shown day. Pressing done without picking targets that same day,
        // which is refused with a toast, and April stays empty.
        picker.getDialog().findViewById(R.id.done).performClick();
        idle();
        assertEquals("Choose a day other than the one being copied", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().getEventsByYearMonth(2024, 4).size());

        shadowOf(activity).clickMenuItem(R.id.menu_event_copy);
        idle();
        picker = (CalendarDatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("datePickerDialogFragment");
        // Month 3 in the 0-based picker is April. The copy keeps each time of day and moves it to
        // 2 April, so the last event becomes 18:30 on 2 April.
        picker.onDayOfMonthSelected(2024, 3, 2);
        picker.getDialog().findViewById(R.id.done).performClick();
        idle();
        assertEquals("Events copied", ShadowToast.getTextOfLatestToast());
        ArrayList copied = db().getEventsByYearMonth(2024, 4);
        assertEquals(4, copied.size());
        assertEquals(at(2024, 4, 2, 18, 30), (long) ((Event) copied.get(3)).getTimeInMillis());

        // Editing after the copy changes only the March event on the shown day. The April copy
        // still starts at 9:00.
        list(activity).getChildAt(0).findViewById(R.id.event_time).performClick();
        pickTime(activity, 8, 5);
        assertAtMinute(at(2024, 3, 5, 8, 5), (Event) db().getEventsByYearMonth(2024, 3).get(0));
        assertEquals(4, db().getEventsByYearMonth(2024, 3).size());
        assertEquals(at(2024, 4, 2, 9, 0), (long) ((Event) db().getEventsByYearMonth(2024, 4).get(0)).getTimeInMillis());
    }
}
