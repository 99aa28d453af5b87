/*
 * Connects the undo button of the delete toast to DayEventAdapter.restoreDeleted, which re-inserts
 * the events removed by the most recent delete.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.os.Parcelable;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;

class UndoDeleteListener implements SuperToast.OnClickListener {

    final DayEventAdapter adapter;

    UndoDeleteListener(DayEventAdapter owner) {
        adapter = owner;
    }

    @Override
    public void onClick(View view, Parcelable parcelable) {
        adapter.restoreDeleted();
    }
}
