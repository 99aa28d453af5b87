/*
 * Robolectric tests of the storage layer and the day model. Events are written through the app's
 * database and read back as the last event, by month, by year and by time range, and a location is
 * attached by event id. WorkDay, built for a noon time, is checked for worked time, sessions,
 * break and which day a late entry belongs to. The tests also cover migration of a legacy table at
 * first start, standard hours and time rounding.
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteCompatibilityWalFlags;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.Location;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

public class DataLayerTest extends AppTest {

    @Test
    public void storesUpdatesDeletesAndFindsTheLastEvent() {
        // Both times fall just after midnight today, so the note is the later event.
        long in = store("in", today(0, 10));
        store("note", today(0, 20));
        // With these arguments the later note is skipped and the in event is returned; passing
        // false as the second argument returns the note instead, as the last assertion shows.
        Event last = db().getLastEvent(true, true);
        assertEquals(in, last.getId());
        assertEquals("in", last.getType());
        last.setType("out");
        last.setNotes("changed");
        assertTrue(db().updateEvent(last));
        Event again = db().getLastEvent(true, true);
        assertEquals("out", again.getType());
        assertEquals("changed", again.getNotes());
        assertTrue(db().deleteEvent(again));
        // Once the in/out event is deleted nothing qualifies, although the note remains.
        assertNull(db().getLastEvent(true, true));
        assertEquals("note", db().getLastEvent(true, false).getType());
    }

    @Test
    public void queriesByMonthYearAndBetweenTwoTimes() {
        store("in", at(2024, 3, 5, 9, 0));
        store("out", at(2024, 3, 5, 17, 0));
        store("in", at(2024, 4, 1, 9, 0));
        store("in", at(2023, 12, 31, 9, 0));
        // Month is 1-based: (2024, 3) matches the two March events.
        assertEquals(2, db().getEventsByYearMonth(2024, 3).size());
        assertEquals(1, db().getEventsByYearMonth(2024, 4).size());
        // Both ends are included, so the events at exactly 9:00 and 17:00 come back, earliest
        // first.
        ArrayList between = db().getEventsBetween(at(2024, 3, 5, 9, 0), at(2024, 3, 5, 17, 0));
        assertEquals(2, between.size());
        assertEquals("in", ((Event) between.get(0)).getType());
        assertArrayEquals(new String[]{"2023", "2024"}, db().getEventYears());
        // The four events fall on three different days, and three timestamps come back.
        assertEquals(3, db().getAllEventTimestamps().size());
    }

    @Test
    public void keepsTheLocationOfAnEvent() {
        long id = store("in", at(2024, 3, 5, 9, 0));
        Location location = new Location();
        location.setLatitude(45.46);
        location.setLongitude(9.19);
        location.setAddress("Via Roma 1, Milano");
        // The location is stored against the id that store returned and comes back on the event
        // from getAllEvents.
        assertTrue(db().insertLocation(id, location));
        Event read = (Event) db().getAllEvents().get(0);
        assertTrue(read.hasLocation());
        assertEquals("Via Roma 1, Milano", read.getLocation().getAddress());
        assertEquals(9.19, read.getLocation().getLongitude(), 1e-9);
    }

    @Test
    public void workDayCountsSessionsPausesAndBreak() {
        store("in", at(2024, 3, 5, 9, 0));
        store("out", at(2024, 3, 5, 13, 0));
        store("note", at(2024, 3, 5, 13, 30));
        store("in", at(2024, 3, 5, 14, 0));
        store("out", at(2024, 3, 5, 18, 0));
        WorkDay day = new WorkDay(at(2024, 3, 5, 12, 0), 0L);
        // 9:00 to 13:00 and 14:00 to 18:00 give 8 h, which getPauses returns as two 4.0 h
        // sessions. The hour between them is the break, and the 13:30 note does not split it.
        assertEquals(8 * 3600000L, (long) day.getWorkedMillis());
        assertArrayEquals(new Double[]{4.0, 4.0}, day.getPauses());
        assertEquals(1.0, day.getBreakHours(), 1e-9);
        assertEquals(8.0, day.getWorkedHours(null), 1e-9);
    }

    @Test
    public void anEntryLateInTheEveningBelongsToTheNextDay() {
        store("in", at(2024, 3, 4, 22, 0));
        store("out", at(2024, 3, 5, 6, 0));
        // The 22:00 entry on 4 March moves to 5 March together with its 06:00 exit, giving 8 h
        // there and leaving 4 March empty.
        WorkDay night = new WorkDay(at(2024, 3, 5, 12, 0), 0L);
        assertEquals(8 * 3600000L, (long) night.getWorkedMillis());
        WorkDay before = new WorkDay(at(2024, 3, 4, 12, 0), 0L);
        assertFalse(before.hasEvents());
        // A note after the late entry stays on its own day, and the entry still moves on.
        store("in", at(2024, 3, 11, 22, 0));
        store("note", at(2024, 3, 11, 22, 30));
        store("out", at(2024, 3, 12, 6, 0));
        assertEquals(8 * 3600000L, (long) new WorkDay(at(2024, 3, 12, 12, 0), 0L).getWorkedMillis());
        WorkDay evening = new WorkDay(at(2024, 3, 11, 12, 0), 0L);
        assertEquals(1, evening.getEvents().size());
        assertTrue(((Event) evening.getEvents().get(0)).isNote());
    }

    @Test
    public void anEntryBeforeEightInTheEveningTakesTheNextDaysExit() {
        // An entry at 19:00, before eight in the evening, stays on 4 March and takes the 01:00
        // exit: 6 h there and nothing on 5 March.
        store("in", at(2024, 3, 4, 19, 0));
        store("out", at(2024, 3, 5, 1, 0));
        assertEquals(6 * 3600000L, (long) new WorkDay(at(2024, 3, 4, 12, 0), 0L).getWorkedMillis());
        assertFalse(new WorkDay(at(2024, 3, 5, 12, 0), 0L).hasEvents());
    }

    /**
     * LazyApplication defers creating the application, so the legacy file can be written first.
     */
    @Test
    @LazyApplication(LazyLoad.ON)
    public void migratesTheLegacyWorkingDayTableOnTheFirstStart() {
        // The old file is in place before the application is created, as on a phone that updates.
        File databases = new File(RuntimeEnvironment.getTempDirectory()
                .createIfNotExists("net.obrevan.minigroup.workingtime-dataDir").toFile(), "databases");
        databases.mkdirs();
        // Opening a database reads its WAL flags from the application's settings; none are set.
        SQLiteCompatibilityWalFlags.init(null);
        // The columns hold yyyyMMdd dates, HHmm times, an interval value and notes, and the rows
        // go in out of date order.
        File legacyFile = new File(databases, "workingtime.sqlite");
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(legacyFile, null);
        legacy.execSQL("CREATE TABLE working_day (date TEXT, in_time TEXT, out_time TEXT, interval TEXT, notes TEXT)");
        legacy.execSQL("INSERT INTO working_day VALUES ('20190311', '0815', '1645', '1', 'site visit Bergamo')");
        legacy.execSQL("INSERT INTO working_day VALUES ('20190314', '0800', '1200', '', NULL)");
        legacy.execSQL("INSERT INTO working_day VALUES ('20190312', '0900', '1800', '0', NULL)");
        legacy.execSQL("INSERT INTO working_day VALUES ('20190313', '0730', NULL, '1', 'forgot exit')");
        legacy.close();

        // The application is created only now, with the legacy file already in place.
        Context context = RuntimeEnvironment.getApplication();

        ArrayList events = db().getAllEvents();
        StringBuilder found = new StringBuilder();
        for (Object o : events) {
            Event e = (Event) o;
            found.append(String.format("%tF %<tR %s %s|", e.getTimeInMillis(), e.getType(), e.getNotes()));
        }
        // Events come back in time order. Interval '1' splits 8:15 to 16:45 into 8:15 to 12:15 and
        // 13:45 to 16:45, with a note at 12:15, and the notes go on the out, the note and the
        // second in. Intervals '' and '0' each give one plain pair, and a missing out gives an in
        // plus a note at the same time.
        assertEquals("2019-03-11 08:15 in null|2019-03-11 12:15 out site visit Bergamo|"
                + "2019-03-11 12:15 note site visit Bergamo|2019-03-11 13:45 in site visit Bergamo|"
                + "2019-03-11 16:45 out null|2019-03-12 09:00 in null|2019-03-12 18:00 out null|"
                + "2019-03-13 07:30 in null|2019-03-13 07:30 note forgot exit|"
                + "2019-03-14 08:00 in null|2019-03-14 12:00 out null|", found.toString());
        // The legacy file is gone once it has been migrated.
        assertFalse(context.getDatabasePath("workingtime.sqlite").exists());
    }

    @Test
    public void parsesTheStandardHoursOfEachWeekday() {
        Context context = RuntimeEnvironment.getApplication();
        // The defaults are 8 h on the first five days and 0 on the last two.
        assertArrayEquals(new Double[]{8.0, 8.0, 8.0, 8.0, 8.0, 0.0, 0.0}, AppPreferences.getStandardDayHours(context));
        AppPreferences.setStandardDayHours(context, new Double[]{7.5, 8.0, 8.0, 8.0, 6.0, 0.0, 0.0});
        assertEquals(7.5, AppPreferences.getStandardDayHour(context, 0), 1e-9);
        assertEquals(6.0, AppPreferences.getStandardDayHour(context, 4), 1e-9);
    }

    @Test
    public void roundsEventTimesToTheInterval() {
        // With a 15 minute interval, 9:08 is 7 minutes from 9:15 and rounds up, while 9:07 is 7
        // minutes from 9:00 and rounds down.
        Event e = new Event(15L);
        e.setRoundedTime(at(2024, 3, 5, 9, 8));
        assertEquals(at(2024, 3, 5, 9, 15), (long) e.getTimeInMillis());
        e.setRoundedTime(at(2024, 3, 5, 9, 7));
        assertEquals(at(2024, 3, 5, 9, 0), (long) e.getTimeInMillis());
        // 5 March 2024 is a Tuesday, and getCalendar follows the rounded time.
        assertEquals(Calendar.TUESDAY, e.getCalendar().get(Calendar.DAY_OF_WEEK));
    }
}
