/*
 * Forwards each selection in a month list to the export activity's month filter, passing the
 * chosen position; losing the selection changes nothing.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.view.View;
import android.widget.AdapterView;

class ExportMonthSelectedListener implements AdapterView.OnItemSelectedListener {

	final ExportActivity activity;

	ExportMonthSelectedListener(ExportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.filterByMonth(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
