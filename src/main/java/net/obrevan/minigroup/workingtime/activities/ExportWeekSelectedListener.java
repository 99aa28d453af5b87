/*
 * Forwards each selection in a week list to the export activity's week filter, passing the chosen
 * position; losing the selection changes nothing.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.view.View;
import android.widget.AdapterView;

class ExportWeekSelectedListener implements AdapterView.OnItemSelectedListener {

	final ExportActivity activity;

	ExportWeekSelectedListener(ExportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.filterByWeek(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
