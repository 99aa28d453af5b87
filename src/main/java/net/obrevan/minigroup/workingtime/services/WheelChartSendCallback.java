/*
 * Result callback that WheelChartTask attaches to its putDataItem call for the /wheel_data item;
 * it checks whether the returned status reports success.
 */
package net.obrevan.minigroup.workingtime.services;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class WheelChartSendCallback implements ResultCallback<DataApi.DataItemResult> {

    final WheelChartTask task;

    WheelChartSendCallback(WheelChartTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final DataApi.DataItemResult result) {
        if (!result.getStatus().isSuccess()) {

        }
    }

}
