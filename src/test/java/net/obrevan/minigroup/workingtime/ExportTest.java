/*
 * Drives ExportActivity under Robolectric and checks the files it shares for CSV, TXT and HTML
 * exports over a month, a week, a year and a picked date range. Each test starts from the same two
 * months of entries. It opens the activity with a default year and month or week, may change
 * spinners and pickers, then clicks export. It reads back the file named by the ACTION_SEND intent
 * the activity starts. For the share to follow the click at once, the storage permission must
 * already be granted; one test covers the permission request that comes first when it is not.
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.obrevan.minigroup.workingtime.activities.ExportActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExportTest extends AppTest {

    /**
     * Three worked days: March 5 from 9:00 to 17:30 (8.5 hours), March 6 in two spans 8–12 and
     * 13–17 (8 hours with a one-hour gap), and April 2 from 9:00 to 15:00 (6 hours). at counts
     * months from 1, as the Apr 2 rows show. Every total asserted below is derived from these
     * spans.
     */
    @Before
    public void storeTwoMonths() {
        store("in", at(2024, 3, 5, 9, 0));
        store("out", at(2024, 3, 5, 17, 30));
        store("in", at(2024, 3, 6, 8, 0));
        store("out", at(2024, 3, 6, 12, 0));
        store("in", at(2024, 3, 6, 13, 0));
        store("out", at(2024, 3, 6, 17, 0));
        store("in", at(2024, 4, 2, 9, 0));
        store("out", at(2024, 4, 2, 15, 0));
    }

    /**
     * Starts the activity through to resume with year 2024 and month 2, which counts from 0 and so
     * means March: the month export holds only the March rows. With permitted false the storage
     * permission is left ungranted, so the export has to ask for it.
     */
    private static ExportActivity open(boolean permitted) {
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportActivity.class)
                .putExtra("defaultYear", 2024).putExtra("defaultMonth", 2);
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void select(ExportActivity activity, int spinnerId, int position) {
        Spinner spinner = activity.findViewById(spinnerId);
        spinner.setSelection(position);
        // Calling the listener directly makes the activity react to the pick at once, with the
        // position passed as both position and id; the null check lets this run on a spinner that
        // has no listener.
        if (spinner.getOnItemSelectedListener() != null) {
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        }
    }

    /**
     * Clicking export and idling lets the activity write the file and start its share before it is
     * read back.
     */
    private static String export(ExportActivity activity) throws Exception {
        activity.findViewById(R.id.export_button).performClick();
        idle();
        return shared(activity);
    }

    /**
     * The next started activity must be an ACTION_SEND; its stream URI's path is used as a file
     * path, so a file URI is expected, and the bytes are decoded as UTF-8.
     */
    private static String shared(ExportActivity activity) throws Exception {
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void exportsAMonthAsCsvWithARowPerWorkedDayAndTotals() throws Exception {
        String csv = export(open(true));
        String[] lines = csv.split("\n");
        // Five lines: the header, one row each for March 5 and March 6, a header for the totals
        // and the totals row, with nothing from April, as the last assert checks.
        assertEquals(5, lines.length);
        assertTrue(lines[0].startsWith("\"DATE\",\"EVENTS\",\"WORKED\",\"EXPECTED\",\"OVERTIME\""));
        // After DATE and EVENTS come WORKED, EXPECTED, OVERTIME, PAUSE 1, PAUSE 2, BREAK and NOTE,
        // with a decimal comma. On March 5, 8.5 worked against 8 expected gives 0.5 overtime, and
        // its single span fills PAUSE 1 with 8.5.
        assertTrue(lines[1].endsWith("\"8,5\",\"8\",\"0,5\",\"8,5\",\"0\",\"0\",\"\""));
        // March 6: 8 worked, 8 expected, no overtime, its two 4-hour spans in PAUSE 1 and PAUSE 2
        // and the one-hour gap as BREAK; its EVENTS cell lists the entries joined by " | ".
        assertTrue(lines[2].endsWith("\"8\",\"8\",\"0\",\"4\",\"4\",\"1\",\"\""));
        assertTrue(lines[2].contains("(In) | "));
        assertTrue(lines[3].startsWith("\"DAYS\",\"\",\"WORKED\""));
        // Totals: 2 days, 8.5 + 8 = 16.5 worked, 8 + 8 = 16 expected, 0.5 overtime, PAUSE 1 8.5 +
        // 4 = 12.5, PAUSE 2 4, BREAK 1.
        assertEquals("\"2\",\"\",\"16,5\",\"16\",\"0,5\",\"12,5\",\"4\",\"1\",\"\"", lines[4]);
        assertFalse(csv.contains("Apr"));
    }

    @Test
    public void aWeekExportFromTheMenusCoversTheWeekItIsGiven() throws Exception {
        // December 13 and 21 sit just before and just after the week given below, so only December
        // 14 with its 3 hours should be exported.
        store("in", at(2026, 12, 13, 9, 0));
        store("out", at(2026, 12, 13, 10, 0));
        store("in", at(2026, 12, 14, 9, 0));
        store("out", at(2026, 12, 14, 12, 0));
        store("in", at(2026, 12, 21, 9, 0));
        store("out", at(2026, 12, 21, 11, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the week chart and the week list ask for it: the WEEK_OF_YEAR of 14 to 20 December.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportActivity.class)
                .putExtra("defaultYear", 2026).putExtra("defaultWeek", 51);
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        idle();
        String[] lines = export(activity).split("\n");
        // Header, the Dec 14 row, the totals header and totals of 1 day and 3 hours worked.
        assertEquals(4, lines.length);
        assertTrue(lines[1].startsWith("\"Dec 14, 2026\""));
        assertTrue(lines[3].startsWith("\"1\",\"\",\"3\""));
    }

    /**
     * The filter's range as "from - to", read from the two date labels in their short date format.
     */
    private static String range(ExportActivity activity) {
        return ((TextView) activity.findViewById(R.id.filter_date_from)).getText() + " - "
                + ((TextView) activity.findViewById(R.id.filter_date_to)).getText();
    }

    @Test
    public void eachWeekPositionGivesTheWeekItsSpinnerNumbers() {
        // The only 2026 entry; with it, position 1 of the year spinner gives 2026, as the ranges
        // asserted after that pick show.
        store("in", at(2026, 5, 4, 9, 0));
        // 1 January 2024 is a Monday, the first day of its week; 1 January 2026 is a Thursday.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportActivity.class)
                .putExtra("defaultYear", 2024).putExtra("defaultWeek", 10);
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        idle();
        // With Monday first, week 10 of 2024 runs March 4 to 10; week position 0 is week 1,
        // January 1 to 7.
        assertEquals("3/4/24 - 3/10/24", range(activity));
        select(activity, R.id.filter_week, 0);
        assertEquals("1/1/24 - 1/7/24", range(activity));
        select(activity, R.id.filter_year, 1);
        // Position 9 is week 10 of 2026, March 2 to 8. Week 1 is the week holding Thursday 1
        // January, so it starts on 29 December 2025.
        select(activity, R.id.filter_week, 9);
        assertEquals("3/2/26 - 3/8/26", range(activity));
        select(activity, R.id.filter_week, 0);
        assertEquals("12/29/25 - 1/4/26", range(activity));
    }

    @Test
    public void offersAFiftyThirdWeek() {
        // 2023 begins on a Sunday, so with Monday first its last seven days are its week 53.
        store("in", at(2023, 12, 27, 9, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportActivity.class)
                .putExtra("defaultYear", 2023).putExtra("defaultWeek", 53);
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        idle();
        // The week spinner both offers and selects week 53, and the range shown is the year's last
        // seven days.
        assertEquals("Week 53", ((Spinner) activity.findViewById(R.id.filter_week)).getSelectedItem().toString());
        assertEquals("12/25/23 - 12/31/23", range(activity));
    }

    @Test
    public void exportsADateRangeAsTxtWithoutAnUnselectedColumn() throws Exception {
        ExportActivity activity = open(true);
        // Period position 3 switches to a date range, and format position 1 gives the
        // tab-separated TXT output checked below.
        select(activity, R.id.filter_period, 3);
        select(activity, R.id.filter_format, 1);
        // From is set to 6 March 2024 and To to 30 April, since the picker counts months from 0;
        // the two pickers are found under different fragment tags.
        activity.findViewById(R.id.filter_date_from).performClick();
        idle();
        CalendarDatePickerDialog from = (CalendarDatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_date_picker_name");
        from.onDayOfMonthSelected(2024, 2, 6);
        from.getDialog().findViewById(R.id.done).performClick();
        activity.findViewById(R.id.filter_date_to).performClick();
        idle();
        CalendarDatePickerDialog to = (CalendarDatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("datePickerDialogFragment");
        to.onDayOfMonthSelected(2024, 3, 30);
        to.getDialog().findViewById(R.id.done).performClick();
        activity.findViewById(R.id.filter_columns).performClick();
        idle();
        // The column list is measured and laid out so that getChildAt returns a row; clicking row
        // 1 drops EVENTS, which the header below lacks.
        android.widget.ListView columns = ShadowAlertDialog.getLatestAlertDialog().getListView();
        columns.measure(0, 0);
        columns.layout(0, 0, 480, 2000);
        columns.performItemClick(columns.getChildAt(1), 1, 1);
        String txt = export(activity);
        String[] lines = txt.split("\n");
        // March 5 falls before the range, leaving March 6 and April 2 between the header and the
        // totals; every field, the last included, is followed by a tab.
        assertEquals(5, lines.length);
        assertEquals("DATE\tWORKED\tEXPECTED\tOVERTIME\tPAUSE 1\tPAUSE 2\tBREAK\tNOTE\t", lines[0]);
        assertTrue(lines[1].endsWith("\t8\t8\t0\t4\t4\t1\t\t"));
        assertTrue(lines[2].startsWith("Apr 2, 2024\t6\t6\t0\t6\t0\t0\t"));
        // Totals for March 6 and April 2: 8 + 6 = 14 worked and 14 expected, no overtime, PAUSE 1
        // 4 + 6 = 10, PAUSE 2 4, BREAK 1.
        assertTrue(lines[4].contains("\t14\t14\t0\t10\t4\t1\t"));
    }

    @Test
    public void exportsAYearAsHtml() throws Exception {
        ExportActivity activity = open(true);
        // Period position 1 is the year and format position 2 is HTML.
        select(activity, R.id.filter_period, 1);
        select(activity, R.id.filter_format, 2);
        String html = export(activity);
        assertTrue(html.startsWith("<table><tr><th>DATE</th>"));
        // Six table rows: the header, the three worked days of 2024, the totals header and the
        // totals, where 8.5 + 8 + 6 gives 22.5 worked against 22 expected.
        assertEquals(6, html.split("<tr>").length - 1);
        assertTrue(html.contains("<td>Apr 2, 2024</td>"));
        assertTrue(html.contains("<td>22,5</td><td>22</td><td>0,5</td>"));
    }

    @Test
    public void asksForTheStoragePermissionFirstAndExportsOnceGranted() throws Exception {
        ExportActivity activity = open(false);
        // Drops whatever the activity started while being set up, so the next started activity is
        // the one the export click causes.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.export_button).performClick();
        idle();
        // The click asks for the storage permission; the activity it starts is the permission
        // request, not a share, and nothing else follows.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertFalse(Intent.ACTION_SEND.equals(asked.getAction()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The grant is recorded before the result is delivered with the request's own code and 0,
        // Android's PERMISSION_GRANTED, so the activity goes on to export and share.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        idle();
        assertTrue(shared(activity).startsWith("\"DATE\""));
    }
}
