package net.obrevan.minigroup.workingtime.adapter;

import android.os.Parcelable;
import android.view.View;

import com.github.johnpersano.supertoasts.p;

/**
 * Undo action of the delete toast. It restores only the latest delete.
 */
class UndoDeleteListener implements p {

    final DayEventAdapter adapter;

    UndoDeleteListener(DayEventAdapter owner) {
        adapter = owner;
    }

    @Override
    public void a(View view, Parcelable parcelable) {
        adapter.restoreDeleted();
    }
}
