/*
 * Reads and writes named values in the app's default SharedPreferences through static helpers,
 * each of which fetches the preferences from the given context. Setters commit synchronously and
 * return whether the write succeeded. Some numeric settings are kept as strings and parsed on
 * every read, and the weekday hours are packed into one comma-separated string.
 */
package net.obrevan.minigroup.workingtime.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * A collection of static methods for getting and setting preferences.
 * 
 */
public class AppPreferences {
	// PRIVATE
	private static SharedPreferences getPreferences(Context context) {
		// returns standard preferences
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Gets the standard working hours, one value per weekday.
	 * 
	 * @param context
	 *            the application context.
	 * @return the standard hours of each weekday.
	 */
	public static Double[] getStandardDayHours(Context context) {
		SharedPreferences preferences = getPreferences(context);
		String strHours = preferences.getString("PREF_STANDARD_DAY_HOURS", "8,8,8,8,8,0,0");
		String[] hours = strHours.split(",");
		// There are always seven slots indexed by weekday, so the stored string may hold at most
		// seven values; fewer values leave the remaining slots null. The default gives 8.0 for
		// indexes 0 to 4 and 0.0 for 5 and 6.
		Double[] arrayHours = new Double[7];
		for (int i = 0; i < hours.length; i++) {
			// Double.valueOf accepts what setStandardDayHours writes, such as 8.0; a non-numeric
			// entry throws NumberFormatException.
			arrayHours[i] = Double.valueOf(hours[i]);
		}
		return arrayHours;
	}

	public static Double getStandardDayHour(Context context, int weekday) {
		Double[] standardDayHours = AppPreferences.getStandardDayHours(context);
		// weekday indexes the array directly, so it must be 0 to 6; with the default hours,
		// weekday 5 gives 0.0, and a slot left unset gives null.
		return standardDayHours[weekday];
	}

	/**
	 * Sets the standard working hours, one value per weekday.
	 * 
	 * @param context
	 *            the application context.
	 * @param hours
	 *            the standard hours of each weekday.
	 * @return true if the hours were saved.
	 */
	public static boolean setStandardDayHours(Context context, Double[] hours) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		String strHours = "";
		for (Double hour : hours) {
			// Each value is written in Double's text form followed by a comma, so {8.0, 7.5}
			// builds 8.0,7.5, with a trailing comma.
			strHours += hour + ",";
		}
		// Dropping the final comma gives 8.0,7.5. hours must be non-empty: with none, strHours is
		// empty and substring(0, -1) throws StringIndexOutOfBoundsException.
		editor.putString("PREF_STANDARD_DAY_HOURS", strHours.substring(0, strHours.length() - 1));
		return editor.commit();
	}

	public static int getVisitCounter(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getInt("PREF_VISIT_COUNTER", 0);
	}

	public static boolean setVisitCounter(Context context, int visitCounter) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putInt("PREF_VISIT_COUNTER", visitCounter);
		return editor.commit();
	}

	public static int getVersionCode(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getInt("PREF_VERSION_CODE", 0);
	}

	public static boolean setVersionCode(Context context, int versionCode) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putInt("PREF_VERSION_CODE", versionCode);
		return editor.commit();
	}

	public static int getViewDefaultPage(Context context) {
		SharedPreferences preferences = getPreferences(context);
		// The value is stored as a string and parsed on each read, and a value that is not an
		// integer throws NumberFormatException; the hours round, period and first day values below
		// work the same way.
		return Integer.valueOf(preferences.getString("PREF_VIEW_DEFAULT_PAGE", "0"));
	}

	public static boolean isExtraTime(Context context) {
		SharedPreferences preferences = getPreferences(context);
		// Each of these flags defaults to true when unset, while the smart Wi-Fi flags further
		// down default to false.
		return preferences.getBoolean("PREF_EXTRA_TIME", true);
	}

	public static boolean isNotificationEnd(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("PREF_NOTIFICATION_END", true);
	}

	public static boolean isNotificationStart(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("PREF_NOTIFICATION_START", true);
	}

	public static boolean isColorsIndicator(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("PREF_COLORS_INDICATOR", true);
	}

	public static boolean isDecimalTime(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("PREF_DECIMAL_TIME", true);
	}

	public static boolean isLocalization(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("PREF_LOCALIZATION", true);
	}

	public static long getHoursRound(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return Long.valueOf(preferences.getString("PREF_HOURS_ROUND", "0"));
	}

	public static int getPeriod(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return Integer.valueOf(preferences.getString("PREF_PERIOD", "1"));
	}

	public static int getFirstDay(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return Integer.valueOf(preferences.getString("PREF_FIRST_DAY", "1"));
	}

	public static boolean isSmartWifi(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("PREF_SMART_WIFI", false);
	}

	public static boolean isLastEventSmartWifi(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("PREF_IS_LAST_EVENT_SMART_WIFI", false);
	}

	public static boolean setLastEventSmartWifi(Context context, boolean isLastEventSmartWifi) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean("PREF_IS_LAST_EVENT_SMART_WIFI", isLastEventSmartWifi);
		return editor.commit();
	}

	public static Set getSmartWifiNames(Context context) {
		SharedPreferences preferences = getPreferences(context);
		// Returns a raw Set of strings, or null rather than an empty set when nothing has been
		// stored.
		return preferences.getStringSet("PREF_SMART_WIFI_NAME", null);
	}

}
