package net.obrevan.minigroup.workingtime.activities;

import android.content.Intent;
import android.view.View;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.view.DialogUtils;

/**
 * Opens a barcode scanner app for a result, when one is installed; EventActivity.onActivityResult
 * reads its SCAN_RESULT under request code 0. Without one, the user is told so.
 */
class QrCodeClickListener implements View.OnClickListener {
    final EventActivity activity;
    QrCodeClickListener(EventActivity a) { activity = a; }
    @Override public void onClick(View view) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        if (activity.isIntentAvailable(activity, intent)) {
            activity.startActivityForResult(intent, 0);
        } else {
            DialogUtils.showMessage(activity, activity.getString(R.string.message_error_qrcode_scanner));
        }
    }
}
