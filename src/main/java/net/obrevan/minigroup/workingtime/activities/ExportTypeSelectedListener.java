/*
 * Reacts to the export filter spinner by showing only the input rows the chosen filter needs, then
 * hands the position to the export activity. It holds the activity and the five rows and switches
 * each row between VISIBLE and GONE. GONE also frees the row's space in the layout.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

class ExportTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final ExportActivity activity;

    /**
     * The constructor takes these five rows, all of the same type, in this order, so swapping two
     * arguments still compiles but shows the wrong inputs.
     */
    final LinearLayout dateFromLayout, dateToLayout, monthLayout, weekLayout, yearLayout;

    ExportTypeSelectedListener(ExportActivity a, LinearLayout dateFromLayout, LinearLayout dateToLayout,
                               LinearLayout monthLayout, LinearLayout weekLayout, LinearLayout yearLayout) {

        activity = a;

        this.dateFromLayout = dateFromLayout; this.dateToLayout = dateToLayout;
        this.monthLayout = monthLayout; this.weekLayout = weekLayout;
        this.yearLayout = yearLayout;
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Visible rows by position: 0 shows month and year, 1 year, 2 week and year, 3 the two
        // dates, 4 none. Every branch sets all five rows, so an earlier choice never carries
        // over.
        switch (position) {

            case 0:

                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                monthLayout.setVisibility(View.VISIBLE);
                weekLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.VISIBLE);
                break;

            case 1:

                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                monthLayout.setVisibility(View.GONE);
                weekLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.VISIBLE);
                break;

            case 2:

                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                monthLayout.setVisibility(View.GONE);
                weekLayout.setVisibility(View.VISIBLE);
                yearLayout.setVisibility(View.VISIBLE);
                break;

            case 3:

                dateFromLayout.setVisibility(View.VISIBLE);
                dateToLayout.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.GONE);
                weekLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                break;

            case 4:

                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                monthLayout.setVisibility(View.GONE);
                weekLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                break;

            // A position above 4 leaves the rows as they were but still reaches
            // applyFilterSelection.
            default:
                break;
        }

        // This runs after the visibility change, so the activity sees rows that already match the
        // position.
        activity.applyFilterSelection(position);
    }

    /**
     * With nothing selected, the rows keep the last filter's layout.
     */
    @Override public void onNothingSelected(AdapterView<?> parent) { }
}
