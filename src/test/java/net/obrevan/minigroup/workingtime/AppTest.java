package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.cache.EventDatabase;
import net.obrevan.minigroup.workingtime.model.Event;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Base of the app's tests: tasks run inline, events are stored through the app's database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    protected static EventDatabase db() {
        return AtWorkApplication.getDatabase();
    }

    /** A local time; month is 1-based. */
    protected static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    /** Today at the given time. */
    protected static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        return at(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), hour, minute);
    }

    protected static long store(String type, long time) {
        Event e = new Event(0L);
        e.setType(type);
        e.setRoundedTime(time);
        return db().insertEvent(e);
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** 4 h on Tuesday 30 December 2025 and 2 h on Friday 2 January 2026: one week across New Year. */
    protected static void storeAWeekAcrossNewYear() {
        store("in", at(2025, 12, 30, 9, 0));
        store("out", at(2025, 12, 30, 13, 0));
        store("in", at(2026, 1, 2, 9, 0));
        store("out", at(2026, 1, 2, 11, 0));
    }

    /** Page position of a date in the week pagers, counted from 1 January 2013. */
    protected static int weeksSince2013(long time) {
        return (int) ((time - at(2013, 1, 1, 0, 0)) / (7L * 24 * 3600000));
    }

    /** The week pagers' page count: every week from 1 January 2013 to the one, from Monday, that holds a year after today. */
    protected static int weekPagesToAYearAfterToday() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        int sinceMonday = (end.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        return weeksSince2013(at(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH) + 6 - sinceMonday, 12, 0)) + 1;
    }

    /** Hands the screen's page computation a date at the current time of day, as its start hands it today. */
    protected static void scrollToDate(Activity activity, int year, int month, int day) throws Exception {
        Calendar date = Calendar.getInstance();
        date.set(year, month - 1, day);
        // Computes every field, as they are in the calendar of today that the screens hand on.
        date.setTimeInMillis(date.getTimeInMillis());
        Method scroll = activity.getClass().getDeclaredMethod("scrollToDate", Calendar.class);
        scroll.setAccessible(true);
        scroll.invoke(activity, date);
        idle();
    }

    /** The tabs of the screen's tab strip that show this title. */
    protected static ArrayList<View> tabs(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.tabs).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !((TextView) view).getText().toString().equals(title));
        return found;
    }

    /** The selected tab shows this title and is laid out whole within the visible part of the strip. */
    protected static void assertSelectedTabInView(Activity activity, String title) {
        for (View tab : tabs(activity, title)) {
            if ((((TextView) tab).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0) {
                Rect shown = new Rect();
                assertTrue(tab.getWidth() > 0 && tab.getLocalVisibleRect(shown) && shown.width() == tab.getWidth());
                return;
            }
        }
        throw new AssertionError("no selected tab " + title);
    }
}
