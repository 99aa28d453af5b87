/*
 * Forwards each selection in a year list to the export activity's year filter, passing the chosen
 * position; losing the selection changes nothing.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.view.View;
import android.widget.AdapterView;

class ExportYearSelectedListener implements AdapterView.OnItemSelectedListener {

	final ExportActivity activity;

	ExportYearSelectedListener(ExportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.filterByYear(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
