/*
 * Robolectric tests for the period lists: the month, week and two-week activities. Each shows
 * MonthEventListFragment pages in a ViewPager. open builds an activity, page finds the fragment
 * the pager shows, and list lays out its ListView so the tests can click rows. Some data is placed
 * relative to the real current date through NOW, YEAR and MONTH. Other checks scroll to fixed 2026
 * dates with scrollToDate and read the selected tab title. Actions such as copy, delete and undo
 * are driven through the adapter and dialogs, and their results are read back from db().
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import net.obrevan.minigroup.workingtime.activities.BiWeekEventListActivity;
import net.obrevan.minigroup.workingtime.activities.EventActivity;
import net.obrevan.minigroup.workingtime.activities.MonthEventListActivity;
import net.obrevan.minigroup.workingtime.activities.WeekEventListActivity;
import net.obrevan.minigroup.workingtime.adapter.DayEventAdapter;
import net.obrevan.minigroup.workingtime.ui.MonthEventListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class EventListsTest extends AppTest {

    /**
     * Captured once when the class loads. MONTH is 1-based to match at and getEventsByYearMonth.
     */
    private static final Calendar NOW = Calendar.getInstance();
    private static final int YEAR = NOW.get(Calendar.YEAR);
    private static final int MONTH = NOW.get(Calendar.MONTH) + 1;

    private static <T extends AppCompatActivity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    private static Fragment page(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The user-visible hint picks the fragment the pager shows from among the other
            // attached pages.
            if (f instanceof MonthEventListFragment && f.getUserVisibleHint()) {
                return f;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static ListView list(AppCompatActivity activity) {
        ListView list = page(activity).getView().findViewById(android.R.id.list);
        list.measure(0, 0);
        // 5000 pixels tall leaves room for every row of a 31-day month, so each day's row exists
        // as a child.
        list.layout(0, 0, 480, 5000);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Two days this month (8.5 h on the 2nd with a note, 6 h on the 3rd) and one last month. */
    private static void storeTwoMonths() {
        store("in", at(YEAR, MONTH, 2, 9, 0));
        // The note is built and inserted directly, so it can carry its text. It falls between the
        // in and the out on the 2nd.
        net.obrevan.minigroup.workingtime.model.Event note = new net.obrevan.minigroup.workingtime.model.Event(0L);
        note.setType("note");
        note.setNotes("audit");
        note.setRoundedTime(at(YEAR, MONTH, 2, 10, 0));
        db().insertEvent(note);
        store("out", at(YEAR, MONTH, 2, 17, 30));
        store("in", at(YEAR, MONTH, 3, 9, 0));
        store("out", at(YEAR, MONTH, 3, 15, 0));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        store("in", at(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 10, 9, 0));
        store("out", at(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 10, 13, 0));
        // One standard value per weekday, 8 h each. The 2nd (8.5 h) gives 8 standard and 0.5
        // extra. The 3rd (6 h) gives 6 standard. That makes 14.5 worked, 14 standard and 0.5
        // extra. Last month's 4 h stays out of these totals.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("PREF_STANDARD_DAY_HOURS", "8,8,8,8,8,8,8").commit();
    }

    @Test
    public void theMonthListShowsTheCurrentMonthWithHoursIndicatorsAndTotals() {
        storeTwoMonths();
        MonthEventListActivity activity = open(MonthEventListActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Pages count months from January 2013. For example, March 2024 gives 11 × 12 + 2 = 134.
        assertEquals((YEAR - 2013) * 12 + MONTH - 1, pager.getCurrentItem());
        ListView list = list(activity);
        // One row per day of the current month.
        assertEquals(NOW.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getCount());
        // Child 1 is the 2nd: 8.5 h with a green hours indicator and a blue notes indicator. Child
        // 2, the 3rd with 6 h, shows red.
        View second = list.getChildAt(1);
        assertEquals("8.5 hours", text(second, R.id.event_hours));
        int green = activity.getResources().getColor(R.color.indicator_green);
        int red = activity.getResources().getColor(R.color.indicator_red);
        int blue = activity.getResources().getColor(R.color.indicator_blue);
        assertEquals(green, ((ColorDrawable) second.findViewById(R.id.hours_indicator_layout).getBackground()).getColor());
        assertEquals(blue, ((ColorDrawable) second.findViewById(R.id.notes_indicator_layout).getBackground()).getColor());
        assertEquals(red, ((ColorDrawable) list.getChildAt(2).findViewById(R.id.hours_indicator_layout).getBackground()).getColor());
        View page = page(activity).getView();
        assertEquals("14.5 hours", text(page, R.id.month_total_hours));
        assertEquals("14", text(page, R.id.month_standard_hours));
        assertEquals("0.5", text(page, R.id.month_extra_hours));
        assertEquals("2", text(page, R.id.month_worked_days));
    }

    @Test
    public void aDayRowOpensThatDaysDetails() {
        MonthEventListActivity activity = open(MonthEventListActivity.class);
        // Row 4 is the 5th. Its timestamp extra must fall on day 5.
        shadowOf(list(activity)).performItemClick(4);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("net.obrevan.minigroup.workingtime.activities.DayEventDetailsActivity", details.getComponent().getClassName());
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(details.getLongExtra("timestamp", 0));
        assertEquals(5, day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void copiesASelectedDayToAnotherDate() {
        storeTwoMonths();
        MonthEventListActivity activity = open(MonthEventListActivity.class);
        ListView list = list(activity);
        // A long click selects the 3rd, which holds two events. The copy action is then called on
        // the adapter with a null mode.
        list.getChildAt(2).performLongClick();
        ((DayEventAdapter) list.getAdapter()).onActionItemClicked(null, new RoboMenuItem(R.id.menu_event_copy));
        idle();
        CalendarDatePickerDialog picker = (CalendarDatePickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("datePickerDialogFragment");
        // The picker month is 0-based, so MONTH − 1 with day 4 targets the 4th of this month.
        picker.onDayOfMonthSelected(YEAR, MONTH - 1, 4);
        picker.getDialog().findViewById(R.id.done).performClick();
        idle();
        assertEquals("Events copied", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db().getEventsBetween(at(YEAR, MONTH, 4, 0, 0), at(YEAR, MONTH, 4, 23, 59)).size());
    }

    @Test
    public void deletesTwoSelectedDaysAndUndoRestoresThem() {
        storeTwoMonths();
        MonthEventListActivity activity = open(MonthEventListActivity.class);
        ListView list = list(activity);
        // Rows 1 and 2 are the 2nd and 3rd, which together hold all five events of this month, the
        // note included.
        list.getChildAt(1).performLongClick();
        shadowOf(list).performItemClick(2);
        ((DayEventAdapter) list.getAdapter()).onActionItemClicked(null, new RoboMenuItem(R.id.menu_event_delete));
        idle();
        assertEquals(0, db().getEventsByYearMonth(YEAR, MONTH).size());
        // The undo button is looked up by id in the window's decor view. Clicking it brings back
        // all five events.
        View undo = activity.getWindow().getDecorView().findViewById(R.id.button);
        undo.performClick();
        idle();
        assertEquals(5, db().getEventsByYearMonth(YEAR, MONTH).size());
    }

    @Test
    public void theExportMenuOpensTheExportScreenOnThatMonth() {
        MonthEventListActivity activity = open(MonthEventListActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_export);
        Intent export = shadowOf(activity).getNextStartedActivity();
        assertEquals("net.obrevan.minigroup.workingtime.activities.ExportActivity", export.getComponent().getClassName());
        assertEquals(YEAR, export.getIntExtra("defaultYear", 0));
        // The export intent carries the year and a 0-based month.
        assertEquals(MONTH - 1, export.getIntExtra("defaultMonth", -1));
    }

    private static Spinner findSpinner(AppCompatActivity activity) {
        android.view.ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Only direct children of the toolbar are searched. The result is null when there is no
        // Spinner.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof Spinner) {
                return (Spinner) toolbar.getChildAt(i);
            }
        }
        return null;
    }

    private static String started(Activity activity) {
        // Reading the next started activity consumes it, so a later check for null sees only newer
        // starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName().replace("net.obrevan.minigroup.workingtime.activities.", "");
    }

    @Test
    public void theWeekListFromTheHomeMenuStaysOpenAndSwitchesWithTheMonthListOnAPick() {
        // PREF_PERIOD "0" makes the home list menu open the week list. That list is then built
        // from the exact intent home recorded.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("PREF_PERIOD", "0").commit();
        EventActivity home = open(EventActivity.class);
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).clickMenuItem(R.id.menu_event_list);
        WeekEventListActivity week = Robolectric.buildActivity(WeekEventListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        // The week list neither finishes nor redirects when opened. It shows 7 rows, and its
        // navigation spinner has two entries with week at 0.
        assertFalse(week.isFinishing());
        assertNull(shadowOf(week).getNextStartedActivity());
        assertEquals(7, list(week).getAdapter().getCount());
        Spinner navigation = findSpinner(week);
        assertEquals(2, navigation.getCount());
        assertEquals(0, navigation.getSelectedItemPosition());
        // Picking entry 1 starts the month list and finishes the week list.
        navigation.setSelection(1);
        idle();
        assertEquals("MonthEventListActivity", started(week));
        assertNull(shadowOf(week).getNextStartedActivity());
        assertTrue(week.isFinishing());

        MonthEventListActivity month = open(MonthEventListActivity.class);
        assertFalse(month.isFinishing());
        assertNull(shadowOf(month).getNextStartedActivity());
        // Opened directly, the month list selects entry 1. Picking 0 starts the week list.
        assertEquals(1, findSpinner(month).getSelectedItemPosition());
        findSpinner(month).setSelection(0);
        assertEquals("WeekEventListActivity", started(month));
    }

    @Test
    public void theTwoWeekListStartedDirectlyStaysOpenOnTheTwoWeeksThatHoldToday() throws Exception {
        BiWeekEventListActivity twoWeeks = open(BiWeekEventListActivity.class);
        assertFalse(twoWeeks.isFinishing());
        assertNull(shadowOf(twoWeeks).getNextStartedActivity());
        assertEquals(14, list(twoWeeks).getAdapter().getCount());
        ArrayList<View> today = new ArrayList<>();
        // Exactly one row carries today's "d EEEE" text, so today lies within the shown two weeks.
        list(twoWeeks).findViewsWithText(today, new SimpleDateFormat("d EEEE", Locale.getDefault()).format(NOW.getTime()), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, today.size());
        // Two-week pages pair up week pages, rounding up: (n − 1) / 2 + 1. For example, 105 week
        // pages give 53.
        assertEquals((weekPagesToAYearAfterToday() - 1) / 2 + 1, ((ViewPager) twoWeeks.findViewById(R.id.pager)).getAdapter().getCount());
        // Pages of two weeks from Monday 31 December 2012: page 364 holds 14 to 27 December 2026.
        scrollToDate(twoWeeks, 2026, 12, 21);
        assertSelectedTabInView(twoWeeks, "Week 51 - 52 (364)");
        assertEquals("14 Monday", text(list(twoWeeks).getChildAt(0), R.id.event_day));
    }

    @Test
    public void theMonthListShowsTheCurrentMonthsTitleInView() {
        MonthEventListActivity month = open(MonthEventListActivity.class);
        String title = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(NOW.getTime());
        // The month title is capitalised to match the tab, since some locales format month names
        // in lower case.
        assertSelectedTabInView(month, Character.toUpperCase(title.charAt(0)) + title.substring(1));
    }

    @Test
    public void theWeekListOpensOnTheWeekThatHoldsTodayForEitherFirstDayAndInSummer() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is changed here and restored in finally, so later tests keep their own
        // zone. The July date falls in summer time.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        try {
            WeekEventListActivity week = open(WeekEventListActivity.class);
            // 21 December 2026 is a Monday in week 52, so it heads its page.
            scrollToDate(week, 2026, 12, 21);
            assertSelectedTabInView(week, "Week 52");
            assertEquals("21 Monday", text(list(week).getChildAt(0), R.id.event_day));
            // 14 July 2026 is a Tuesday, so its week begins on Monday the 13th, week 29.
            scrollToDate(week, 2026, 7, 14);
            assertSelectedTabInView(week, "Week 29");
            assertEquals("13 Monday", text(list(week).getChildAt(0), R.id.event_day));
            scrollToDate(week, 2026, 12, 16);
            assertSelectedTabInView(week, "Week 51");
            assertEquals(weekPagesToAYearAfterToday(), ((ViewPager) week.findViewById(R.id.pager)).getAdapter().getCount());
            // PREF_FIRST_DAY "0" starts weeks on Sunday. The activity is opened again so it reads
            // the new value, and 20 December then heads its page.
            PreferenceManager.getDefaultSharedPreferences(week).edit().putString("PREF_FIRST_DAY", "0").commit();
            week = open(WeekEventListActivity.class);
            scrollToDate(week, 2026, 12, 20);
            assertEquals("20 Sunday", text(list(week).getChildAt(0), R.id.event_day));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aWeekAcrossNewYearListsItsOwnDays() {
        storeAWeekAcrossNewYear();
        WeekEventListActivity week = open(WeekEventListActivity.class);
        ((ViewPager) week.findViewById(R.id.pager)).setCurrentItem(weeksSince2013(at(2025, 12, 30, 0, 0)));
        idle();
        ListView list = list(week);
        // The page runs from Monday 29 December to Sunday 4 January, crossing the new year. Row 1
        // is 30 December and row 4 is 2 January, each with its own hours.
        assertEquals("29 Monday", text(list.getChildAt(0), R.id.event_day));
        assertEquals("30 Tuesday", text(list.getChildAt(1), R.id.event_day));
        assertEquals("4 hours", text(list.getChildAt(1), R.id.event_hours));
        assertEquals("2 Friday", text(list.getChildAt(4), R.id.event_day));
        assertEquals("2 hours", text(list.getChildAt(4), R.id.event_hours));
        assertEquals("4 Sunday", text(list.getChildAt(6), R.id.event_day));
    }
}
