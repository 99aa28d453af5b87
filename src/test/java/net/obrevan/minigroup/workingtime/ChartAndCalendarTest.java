/*
 * Robolectric tests of the week chart and the events calendar. The chart tests store in/out pairs,
 * open WeekChartActivity and read the data sets of the visible fragment's line chart. They also
 * call the chart's private tap listener, move the pager by index or through scrollToDate, and
 * check tab titles. The calendar tests read Caldroid's month, its text colour map and the intent
 * its date listener starts.
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.ChartSet;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.roomorama.caldroid.CaldroidFragment;

import hirondelle.date4j.DateTime;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.obrevan.minigroup.workingtime.activities.EventsCalendarActivity;
import net.obrevan.minigroup.workingtime.activities.WeekChartActivity;
import net.obrevan.minigroup.workingtime.ui.MonthChartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChartAndCalendarTest extends AppTest {

    /** Monday to Friday of the current week, 9:00 to 9:00 + (day + 5) hours. */
    private static Calendar storeThisWeek() {
        // Monday is made the first day before moving to Monday, so on a Sunday this picks the
        // Monday six days back rather than the next one.
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        for (int i = 0; i < 5; i++) {
            Calendar day = (Calendar) monday.clone();
            day.add(Calendar.DATE, i);
            // at() reads only the date fields, so the current time of day carried in the calendar
            // does not matter.
            long nine = at(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE), 9, 0);
            store("in", nine);
            // Day i works i + 5 hours: Monday 9:00 to 14:00 (5 h), Wednesday to 16:00 (7 h),
            // Friday to 18:00 (9 h).
            store("out", nine + (i + 5) * 3600000L);
        }
        return monday;
    }

    private static MonthChartFragment chart(WeekChartActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MonthChartFragment && f.getUserVisibleHint()) {
                return (MonthChartFragment) f;
            }
        }
        throw new AssertionError("no chart shown");
    }

    private static WeekChartActivity openChart() {
        WeekChartActivity activity = Robolectric.buildActivity(WeekChartActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void theWeekChartShowsWorkedAndStandardHoursOfSevenDays() {
        storeThisWeek();
        LineChartView view = chart(openChart()).getView().findViewById(R.id.line_chart);
        // Set 0 is worked hours and set 1 standard hours, one point per day from Monday (0) to
        // Sunday (6). Worked hours are 5 on Monday, 9 on Friday and 0 on Saturday; standard hours
        // are 8 on Monday and 0 on Sunday, the defaults.
        assertEquals(2, view.getData().size());
        ChartSet worked = view.getData().get(0);
        ChartSet standard = view.getData().get(1);
        assertEquals(7, worked.size());
        assertEquals(5f, worked.getValue(0), 0.01f);
        assertEquals(9f, worked.getValue(4), 0.01f);
        assertEquals(0f, worked.getValue(5), 0.01f);
        assertEquals(8f, standard.getValue(0), 0.01f);
        assertEquals(0f, standard.getValue(6), 0.01f);
    }

    @Test
    public void tappingAPointOpensThatDayAndTheMenuExportsTheWeek() throws Exception {
        Calendar monday = storeThisWeek();
        WeekChartActivity activity = openChart();
        LineChartView view = chart(activity).getView().findViewById(R.id.line_chart);
        // The tap listener is a private field of ChartView, read by reflection and called
        // directly; entry 2 of set 0 is Wednesday.
        Field listener = ChartView.class.getDeclaredField("mEntryListener");
        listener.setAccessible(true);
        ((OnEntryClickListener) listener.get(view)).onClick(0, 2, new Rect());
        Intent day = shadowOf(activity).getNextStartedActivity();
        Calendar opened = Calendar.getInstance();
        opened.setTimeInMillis(day.getLongExtra("timestamp", 0));
        monday.add(Calendar.DATE, 2);
        // Only the day of year is compared, so the opened timestamp may carry any time on that
        // day.
        assertEquals(monday.get(Calendar.DAY_OF_YEAR), opened.get(Calendar.DAY_OF_YEAR));

        shadowOf(activity).clickMenuItem(R.id.menu_export);
        Intent export = shadowOf(activity).getNextStartedActivity();
        assertEquals("net.obrevan.minigroup.workingtime.activities.ExportActivity", export.getComponent().getClassName());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), export.getIntExtra("defaultYear", 0));
        assertTrue(export.hasExtra("defaultWeek"));
    }

    @Test
    public void theChartShowsTheTitleOfItsWeekInView() {
        WeekChartActivity activity = openChart();
        Calendar week = Calendar.getInstance();
        week.setTimeInMillis(at(2013, 1, 1, 0, 0));
        // Pages count weeks from 1 January 2013, so adding the pager's index in weeks to that date
        // gives the week whose tab must be selected and fully visible.
        week.add(Calendar.WEEK_OF_YEAR, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertSelectedTabInView(activity, "Week " + week.get(Calendar.WEEK_OF_YEAR));
        assertEquals(weekPagesToAYearAfterToday(), ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void theChartOpensOnTheWeekThatHoldsTodayOnMondaysAndInSummer() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The zone is set for this test only and restored in finally, so later tests keep the
        // original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        try {
            // 21 December 2026 is a Monday, so its 3 hours appear as point 0 of the worked set
            // once the pager reaches that date.
            store("in", at(2026, 12, 21, 9, 0));
            store("out", at(2026, 12, 21, 12, 0));
            WeekChartActivity activity = openChart();
            scrollToDate(activity, 2026, 12, 21);
            assertSelectedTabInView(activity, "Week 52");
            assertEquals(3f, ((LineChartView) chart(activity).getView().findViewById(R.id.line_chart)).getData().get(0).getValue(0), 0.01f);
            // 14 July falls in Rome's summer time, an hour ahead of December's offset, and the
            // pager must still land on week 29.
            scrollToDate(activity, 2026, 7, 14);
            assertSelectedTabInView(activity, "Week 29");
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aWeekAcrossNewYearChartsItsOwnDays() {
        storeAWeekAcrossNewYear();
        WeekChartActivity activity = openChart();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(weeksSince2013(at(2025, 12, 30, 0, 0)));
        idle();
        ChartSet worked = ((LineChartView) chart(activity).getView().findViewById(R.id.line_chart)).getData().get(0);
        assertEquals(4f, worked.getValue(1), 0.01f);
        assertEquals(2f, worked.getValue(4), 0.01f);
    }

    private static CaldroidFragment calendar(EventsCalendarActivity activity) {
        return (CaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendar);
    }

    @Test
    public void theCalendarMarksDaysWithEventsAndATapOpensTheDay() {
        store("in", at(2024, 3, 5, 9, 0));
        store("out", at(2024, 3, 5, 17, 0));
        EventsCalendarActivity activity = Robolectric.buildActivity(EventsCalendarActivity.class).setup().get();
        idle();
        CaldroidFragment calendar = calendar(activity);
        Calendar now = Calendar.getInstance();
        // getMonth is 1-based, hence MONTH + 1; with no extras the calendar opens on today's
        // month.
        assertEquals(now.get(Calendar.MONTH) + 1, calendar.getMonth());
        assertEquals(now.get(Calendar.YEAR), calendar.getYear());
        // Exactly one day carries a text colour, grey, and it is the day with events, keyed by a
        // date4j DateTime at midnight.
        assertEquals(Integer.valueOf(R.color.grey), calendar.getTextColorForDateTimeMap().get(new DateTime(2024, 3, 5, 0, 0, 0, 0)));
        assertEquals(1, calendar.getTextColorForDateTimeMap().size());

        Date tapped = new Date(at(2024, 3, 5, 0, 0));
        // Calls the date listener directly; the started intent carries the tapped Date's millis
        // unchanged as its timestamp.
        calendar.getCaldroidListener().onSelectDate(tapped, null);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("net.obrevan.minigroup.workingtime.activities.DayEventDetailsActivity", details.getComponent().getClassName());
        assertEquals(tapped.getTime(), details.getLongExtra("timestamp", 0));
    }

    @Test
    public void theCalendarOpensTheMonthItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventsCalendarActivity.class)
                .putExtra("year", 2024).putExtra("month", 3);
        EventsCalendarActivity activity = Robolectric.buildActivity(EventsCalendarActivity.class, intent).setup().get();
        idle();
        assertEquals(3, calendar(activity).getMonth());
        assertEquals(2024, calendar(activity).getYear());
    }
}
