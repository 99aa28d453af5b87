package net.obrevan.minigroup.workingtime.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Shows the option rows each export type needs and reports the chosen type to the activity.
 */
class ExportTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final ExportActivity activity;

    final LinearLayout firstLayout, secondLayout, thirdLayout, fourthLayout, fifthLayout;

    ExportTypeSelectedListener(ExportActivity a, LinearLayout firstLayout, LinearLayout secondLayout,
                               LinearLayout thirdLayout, LinearLayout fourthLayout, LinearLayout fifthLayout) {

        activity = a;

        this.firstLayout = firstLayout; this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout; this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Visible rows by position: 0 shows third and fifth, 1 fifth, 2 fourth and fifth, 3 first
        // and second, 4 none. Every branch sets all five rows, so an earlier choice never carries
        // over.
        switch (position) {

            case 0:

                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.VISIBLE);
                fourthLayout.setVisibility(View.GONE);
                fifthLayout.setVisibility(View.VISIBLE);
                break;

            case 1:

                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.GONE);
                fourthLayout.setVisibility(View.GONE);
                fifthLayout.setVisibility(View.VISIBLE);
                break;

            case 2:

                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.GONE);
                fourthLayout.setVisibility(View.VISIBLE);
                fifthLayout.setVisibility(View.VISIBLE);
                break;

            case 3:

                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.GONE);
                fourthLayout.setVisibility(View.GONE);
                fifthLayout.setVisibility(View.GONE);
                break;

            case 4:

                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.GONE);
                fourthLayout.setVisibility(View.GONE);
                fifthLayout.setVisibility(View.GONE);
                break;

            // Positions outside 0 to 4 leave visibility unchanged.
            default:
                break;
        }

        // Runs after the layout update for every position, unknown ones included.
        activity.applyFilterSelection(position);
    }

    /**
     * With nothing selected, the current layout and type stay as they are.
     */
    @Override public void onNothingSelected(AdapterView<?> parent) { }
}
