/*
 * Shares a bundled QR code image. On tap it shows a generating message, decodes the drawable,
 * writes it as a PNG into an AtWork folder on external storage and opens a share chooser pointing
 * at that file. Any exception along the way replaces the share with a failure message.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.view.DialogUtils;

class QrCodeShareClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    QrCodeShareClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        DialogUtils.showMessage(fragment.activity, fragment.getString(R.string.qrcode_generating));
        try
        {
            Bitmap qr = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.qrcode_punch);
            File path = new File(Environment.getExternalStorageDirectory() + "/AtWork/");
            // mkdirs does nothing if the folder exists; if it cannot be created, the
            // FileOutputStream below throws and the catch shows the error.
            path.mkdirs();
            // The name is fixed, so each share overwrites the file from the previous one.
            File file = new File(path, "qrcode.png");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            OutputStream fOut = new FileOutputStream(file);
            // The quality value is ignored for PNG, which is lossless.
            qr.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            fragment.startActivity(Intent.createChooser(shareIntent, "QR CODE"));
        }
        catch (Exception e) {
            DialogUtils.showMessage(fragment.activity, fragment.getString(R.string.message_qrcode_ko));
        }
        // false keeps the preference's default click handling.
        return false;
    }
}
