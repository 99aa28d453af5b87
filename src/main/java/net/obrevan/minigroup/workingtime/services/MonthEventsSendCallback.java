/*
 * Result callback that MonthEventsTask attaches to its putDataItem call for the /events item; it
 * checks whether the returned status reports success.
 */
package net.obrevan.minigroup.workingtime.services;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class MonthEventsSendCallback implements ResultCallback<DataApi.DataItemResult> {

    final MonthEventsTask task;

    MonthEventsSendCallback(MonthEventsTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final DataApi.DataItemResult result) {
        if (!result.getStatus().isSuccess()) {

        }
    }

}
