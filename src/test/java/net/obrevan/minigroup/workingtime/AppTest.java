package net.obrevan.minigroup.workingtime;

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
}
