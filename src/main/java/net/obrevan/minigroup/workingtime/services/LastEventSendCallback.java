/*
 * Result callback that LastEventTask attaches to each message it sends to a connected node; it
 * keeps the sending task.
 */
package net.obrevan.minigroup.workingtime.services;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

class LastEventSendCallback implements ResultCallback<MessageApi.SendMessageResult> {

    final LastEventTask task;

    LastEventSendCallback(LastEventTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final MessageApi.SendMessageResult result) {

    }

}
