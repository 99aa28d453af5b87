/*
 * Holds small static helpers for build and package info, string formatting, vibration and platform
 * version checks. None keep state.
 */
package net.obrevan.minigroup.workingtime.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;

import java.util.Locale;

public final class AndroidUtils {
    public static boolean isDebugBuild() {
        // Returns false in every case, so callers' debug-only branches never run.
        return false;
    }

    /**
     * Falls back to 0 when the package lookup throws NameNotFoundException.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Falls back to an empty string when the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Upper-cases the first character and lower-cases the rest with the default locale, so "wEEK"
     * gives "Week"; an empty string throws because substring(0, 1) has no character to take.
     */
    public static String capitalize(String s) {
        return s.substring(0, 1).toUpperCase(Locale.getDefault()) + s.toLowerCase(Locale.getDefault()).substring(1);
    }

    public static void vibrate(Context context, int milliseconds) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(milliseconds);
    }

    /**
     * Only single-character strings are padded: "7" becomes "07", while "" and "12" come back
     * unchanged.
     */
    public static String padLeadingZero(String s) {
        if (s.length() == 1) {
            return "0" + s;
        } else {
            return s;
        }
    }

    /**
     * Values below ten get a leading zero, so 5 gives "05" and 10 gives "10".
     */
    public static String twoDigits(int i) {
        return i < 10 ? "0" + i : "" + i;
    }

    /**
     * Compares the SDK_INT value to the specified SDK value.
     * @param targetSdk An SDK value such as {@link Build.VERSION_CODES#GINGERBREAD}.
     * @return True if {@code SDK_INT} is greater or equal to {@code targetSdk}.
     */
    public static boolean isSdkAtLeast(int targetSdk) {
        return Build.VERSION.SDK_INT >= targetSdk;
    }

}
