/*
 * Receives the outcome of a message sent to the phone and starts the watch's confirmation screen
 * with a success or a failure animation.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.support.wearable.activity.ConfirmationActivity;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

/**
 * Confirms on the watch whether a punch reached the phone.
 */
class MenuMessageCallback implements ResultCallback<MessageApi.SendMessageResult> {
    final MenuActivity activity;
    MenuMessageCallback(MenuActivity a) { activity = a; }
    @Override public void onResult(MessageApi.SendMessageResult result) {
        // Any status that is not a success shows the failure animation; the captions are literal
        // strings, not resources.
        if (result.getStatus().isSuccess()) {
            activity.showConfirmation(ConfirmationActivity.SUCCESS_ANIMATION, "Punch sent");
        } else {
            activity.showConfirmation(ConfirmationActivity.FAILURE_ANIMATION, "Punch not sent");
        }
    }
}
