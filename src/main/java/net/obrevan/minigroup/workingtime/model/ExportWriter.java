/*
 * Builds a per-day work report from stored events and writes it to a timestamped CSV,
 * tab-separated text or HTML table file on external storage. The constructor loads events, either
 * within a date range or all of them, and groups them into WorkDay entries. setSelectedColumns
 * must be called before any export, because every column-counting loop walks that array. Each
 * export writes the upper-cased column keys, then one row per day from buildRows, then the header
 * labels and a totals row. buildRows fills the shared totals array, so every export runs it before
 * selectedTotals.
 */
package net.obrevan.minigroup.workingtime.model;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.backup.TimeUtils;
import net.obrevan.minigroup.workingtime.csv.CsvWriter;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

public class ExportWriter {
    private Context context;
    /**
     * Raw list of WorkDay objects, one per distinct day, in the order the events were returned.
     */
    private ArrayList entries;
    private String[] columnKeys;
    private String[] columnHeaders;
    private boolean[] selectedColumns;
    /**
     * Standard day length in decimal hours, indexed by each day's weekday index.
     */
    private Double[] rates;
    /**
     * Running sums per export column, the same length as columnKeys; a null slot prints as an
     * empty cell.
     */
    private Long[] totals;

    public ExportWriter(Context context, Calendar startDate, Calendar endDate) {
        this.context = context;
        columnKeys = context.getResources().getStringArray(R.array.array_export_columns);
        columnHeaders = context.getResources().getStringArray(R.array.array_export_headers);
        totals = new Long[columnKeys.length];
        ArrayList result = null;
        Calendar lastDate = null;
        // Both bounds are needed to filter; if either is null, every stored event is loaded.
        if (startDate != null && endDate != null) {
            result = AtWorkApplication.getDatabase().getEventsBetween(Long.valueOf(startDate.getTimeInMillis()), Long.valueOf(endDate.getTimeInMillis()));
        } else {
            result = AtWorkApplication.getDatabase().getAllEvents();
        }
        Long hoursRound = AppPreferences.getHoursRound(context);
        rates = AppPreferences.getStandardDayHours(context);
        entries = new ArrayList();
        // One work day per distinct day among the loaded events
        for (int i = 0; i < result.size(); i++) {
            // A new WorkDay starts whenever an event falls on a different day than the event that
            // opened the current group. Each WorkDay gets its own day's time together with the
            // full event list.
            if (!((Event) result.get(i)).isSameDay(lastDate)) {
                lastDate = ((Event) result.get(i)).getCalendar();
                entries.add(new WorkDay(((Event) result.get(i)).getTimeInMillis(), hoursRound, result));
            }
        }
    }

    public void setSelectedColumns(boolean[] ids) {
        selectedColumns = ids;
    }

    /**
     * Returns the number of true flags, which sets the width of every output row; it can only run
     * after setSelectedColumns.
     */
    private int countSelected() {
        int counter = 0;
        for (boolean column : selectedColumns) {
            if (column) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Creates AtWork and AtWork/Exports on external storage if they are absent. The file is named
     * export_ plus the current time to the second; if any step throws, an empty name is returned.
     */
    private String createFilePath(String extension) {
        String fileName = "";
        try {
            File directory = new File(Environment.getExternalStorageDirectory() + "/AtWork");
            if (!directory.exists()) {
                directory.mkdir();
            }
            File exportsDirectory = new File(Environment.getExternalStorageDirectory() + "/AtWork/Exports");
            if (!exportsDirectory.exists()) {
                exportsDirectory.mkdir();
            }
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            fileName = exportsDirectory.toString() + "/" + "export_" + dateformat.format(new Date()) + "." + extension;
        } catch (Exception e) {
        }
        return fileName;
    }

    /**
     * Selected keys are packed to the left in index order, so the column order is kept; a null key
     * is written as an empty string.
     */
    private String[] selectedColumnNames() {
        String[] titles = new String[countSelected()];
        int counter = 0;
        for (int i = 0; i < selectedColumns.length; i++) {
            if (selectedColumns[i]) {
                if (columnKeys[i] != null) {
                    titles[counter] = columnKeys[i].toUpperCase();
                } else {
                    titles[counter] = "";
                }
                counter++;
            }
        }
        return titles;
    }

    /**
     * Uses the same packing as selectedColumnNames but with the header labels; exports print this
     * row just above the totals.
     */
    private String[] selectedHeaders() {
        String[] titles = new String[countSelected()];
        int counter = 0;
        for (int i = 0; i < selectedColumns.length; i++) {
            if (selectedColumns[i]) {
                if (columnHeaders[i] != null) {
                    titles[counter] = columnHeaders[i].toUpperCase();
                } else {
                    titles[counter] = "";
                }
                counter++;
            }
        }
        return titles;
    }

    /**
     * Reads totals as buildRows left them; slots that are still null, such as columns 1 and 8,
     * give empty cells.
     */
    private String[] selectedTotals() {
        String[] totalsString = new String[countSelected()];
        int counter = 0;
        for (int i = 0; i < selectedColumns.length; i++) {
            if (selectedColumns[i]) {
                // Column 0 holds a count of days, not a time.
                totalsString[counter++] = i == 0 && totals[0] != null ? String.valueOf(totals[0]) : formatTimeOrEmpty(totals[i]);
            }
        }
        return totalsString;
    }

    private String[][] buildRows() {
        // Every row has one cell per selected column. buildRow returns all nine values, and only
        // the flagged indices are copied.
        String[][] rows = new String[entries.size()][countSelected()];
        for (int i = 0; i < entries.size(); ++i) {
            WorkDay item = (WorkDay) entries.get(i);
            String[] row = buildRow(item);
            int counter = 0;
            for (int j = 0; j < selectedColumns.length; ++j) {
                if (selectedColumns[j]) {
                    rows[i][counter++] = row[j];
                }
            }
            accumulateTotals(item);
        }
        return rows;
    }

    // Adds the day's values to the per-column totals; columns 1 and 8 have no total
    private void accumulateTotals(WorkDay item) {
        Long workedTime = item.getWorkedMillis();
        Long expectedTime = TimeUtils.decimalHoursToMillis(rates[item.getWeekdayIndex()]);
        Long overtimeTime = workedTime - expectedTime;
        Long breakTime = TimeUtils.decimalHoursToMillis(item.getBreakHours());
        // If worked time does not exceed the day's rate, overtime becomes zero and expected is
        // lowered to worked, so expected plus overtime always equals worked. For example, 7h
        // worked on an 8h day gives 7h expected and 0h overtime, while 9h worked gives 8h expected
        // and 1h overtime.
        if (overtimeTime <= 0) {
            overtimeTime = 0L;
            expectedTime = workedTime;
        }
        // Only the first two pauses are totalled, into columns 5 and 6; a pause that is missing
        // adds nothing.
        Double[] pauses = item.getPauses();
        if (totals[0] == null) totals[0] = 0L;
        totals[0] += 1;
        totals[1] = null;
        if (totals[2] == null) totals[2] = 0L;
        totals[2] += workedTime;
        if (totals[3] == null) totals[3] = 0L;
        totals[3] += expectedTime;
        if (totals[4] == null) totals[4] = 0L;
        totals[4] += overtimeTime;
        if (totals[5] == null) totals[5] = 0L;
        if (pauses.length > 0) totals[5] += TimeUtils.decimalHoursToMillis(pauses[0]);
        if (totals[6] == null) totals[6] = 0L;
        if (pauses.length > 1) totals[6] += TimeUtils.decimalHoursToMillis(pauses[1]);
        if (totals[7] == null) totals[7] = 0L;
        totals[7] += breakTime;
        totals[8] = null;
    }

    /**
     * Returns all nine values in column order: date, events, worked, expected, overtime, first
     * pause, second pause, break and note.
     */
    private String[] buildRow(WorkDay item) {
        Double expectedHours = rates[item.getWeekdayIndex()];
        Double workedHours = item.getWorkedHours(context);
        Double overtimeHours = workedHours - expectedHours;
        Double breakHours = item.getBreakHours();
        // Applies the same clamping as accumulateTotals, here in decimal hours.
        if (overtimeHours <= 0) {
            overtimeHours = 0.0;
            expectedHours = workedHours;
        }
        Double[] pauses = item.getPauses();
        Double pLimit1 = 0.0;
        Double pLimit2 = 0.0;
        if (pauses.length > 0) pLimit1 = pauses[0];
        if (pauses.length > 1) pLimit2 = pauses[1];
        String note;

        if (item.getNotes() != null) {
            note = item.getNotes();
        } else note = "";
        String events = "";
        // Events are joined as time (label) with " | " between them, so two events give "t1 (l1) |
        // t2 (l2)" and a day without events gives an empty cell.
        if (item.hasEvents()) {
            ArrayList<Event> array = item.getEvents();
            for (int ix = 0; ix < array.size(); ix++) {
                events += array.get(ix).getTimeString(context) + " (" + array.get(ix).getLabel(context) + ")";
                if (ix < array.size() - 1) {
                    events += " | ";
                }
            }
        }
        // The date is formatted with the default locale's date format.
        return new String[]{(String.valueOf(DateFormat.getDateInstance().format(new Date(item.getCalendar().getTimeInMillis())))), events, formatAmount(workedHours), formatAmount(expectedHours), formatAmount(overtimeHours), formatAmount(pLimit1), formatAmount(pLimit2), formatAmount(breakHours), note};
    }

    /**
     * Rows are written in the order keys, days, header labels, totals; closing the writer flushes
     * the file.
     */
    public String exportCsv() throws IOException {
        String fileName = createFilePath("csv");
        CsvWriter csvFile = new CsvWriter(new FileWriter(fileName));
        csvFile.writeNext(selectedColumnNames());
        String[][] rows = buildRows();
        for (String[] row : rows) {
            csvFile.writeNext(row);
        }
        csvFile.writeNext(selectedHeaders());
        csvFile.writeNext(selectedTotals());
        csvFile.close();
        return fileName;
    }

    /**
     * Each cell is followed by a tab, including the last cell on a line, and each line ends with a
     * newline. The whole text is built in memory before it is written.
     */
    public String exportTxt() throws IOException {
        String fileName = createFilePath("txt");
        String text = "";
        for (String titlename : selectedColumnNames()) {
            text += titlename + "\t";
        }
        text += "\n";
        String[][] rows = buildRows();
        for (String[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                text += row[i] + "\t";
            }
            text += "\n";
        }
        for (String headername : selectedHeaders()) {
            text += headername + "\t";
        }
        text += "\n";
        for (String totalname : selectedTotals()) {
            text += totalname + "\t";
        }
        text += "\n";
        BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileName));
        bufferedWriter.write(text);
        bufferedWriter.close();
        return fileName;
    }

    /**
     * Keys and header labels become th cells, while day rows and totals become td cells. The style
     * block is appended after the closing table tag.
     */
    public String exportHtml() throws IOException {
        String fileName = createFilePath("html");
        String text = "";
        String[] titles = selectedColumnNames();
        text += "<table>";
        text += "<tr>";
        for (String title : titles) {
            text += "<th>" + title + "</th>";
        }
        text += "</tr>";
        String[][] rows = buildRows();
        for (String[] row : rows) {
            text += "<tr>";
            for (String r : row) {
                text += "<td>" + r + "</td>";
            }
            text += "</tr>";
        }
        String[] headers = selectedHeaders();
        text += "<tr>";
        for (String header : headers) {
            text += "<th>" + header + "</th>";
        }
        text += "</tr>";
        String[] totals = selectedTotals();
        text += "<tr>";
        for (String total : totals) {
            text += "<td>" + total + "</td>";
        }
        text += "</tr></table>";
        text += "<style>" +
                "table { border-collapse: collapse;}" +
                "td, tr, th { border: 1px solid black; padding: 5px 10px;" +
                "text-align: center;}" +
                "</style>";
        BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileName));
        bufferedWriter.write(text);
        bufferedWriter.close();
        return fileName;
    }

    /**
     * With zeroshort set, zero prints as a dash. Otherwise the value is converted to decimal hours
     * and formatted with each period turned into a comma; any exception leaves an empty string.
     */
    private String formatTime(Long value, boolean zeroshort) {
        String result = "";
        if (zeroshort && value == 0) {
            result = "-";
        } else {
            try {
                Double timespan = TimeUtils.toDecimalHours(value);
                result = TimeUtils.formatHours(timespan, context).replace(".", ",");
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Lets null totals print as empty cells instead of being formatted.
     */
    private String formatTimeOrEmpty(Long value) {
        return value == null ? "" : formatTime(value, false);
    }

    /**
     * Applies the same comma substitution as formatTime to values already in decimal hours; a
     * failure yields an empty string.
     */
    private String formatAmount(Double value) {
        String result = "";
        try {
            result = TimeUtils.formatHours(value, context).replace(".", ",");
        } catch (Exception ignored) {
        }
        return result;
    }
}
