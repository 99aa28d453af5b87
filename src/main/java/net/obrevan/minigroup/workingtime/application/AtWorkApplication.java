/*
 * Sets up process-wide state when the app starts and exposes it through static getters. It records
 * the running instance and context, pushes the hours-rounding preference to the database class,
 * and builds the one shared event database. Receivers later call startTargetActivity to bring a
 * chosen activity forward. Analytics trackers are created on first request and cached per id.
 */
package net.obrevan.minigroup.workingtime.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.support.AndroidUtils;
import net.obrevan.minigroup.workingtime.cache.EventDatabase;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

public class AtWorkApplication extends Application {

	private static AtWorkApplication instance;
	private static EventDatabase database;
	private static Context appContext;
	/**
	 * Caches trackers by TrackerId so each analytics tracker is built at most once.
	 */
	private final HashMap trackers = new HashMap();
	/**
	 * Stays null until some caller registers a class, and startTargetActivity does nothing until
	 * then.
	 */
	private Class startActivityClass = null;

	public static EventDatabase getDatabase() {
		return database;
	}

	public static AtWorkApplication getInstance() {
		return instance;
	}

	public void setAppContext(Context mAppContext) {
		this.appContext = mAppContext;
	}
	public Class getStartActivityClass() {
		return startActivityClass;
	}
	public void setStartActivityClass(Class startActivityClass) {
		this.startActivityClass = startActivityClass;
	}
	public void startTargetActivity() {
		if (startActivityClass != null) {
			Intent intent = new Intent(appContext, startActivityClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// NEW_TASK is needed because the intent is started from the application context, not
			// from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		setAppContext(getApplicationContext());
		// The rounding preference is stored on the database class before the database instance is
		// constructed.
		EventDatabase.setRoundingInterval(Long.valueOf(AppPreferences.getHoursRound(getApplicationContext())));
		database = new EventDatabase(getApplicationContext());
	}

	/**
	 * Synchronized so concurrent first calls cannot build two trackers for the same id; only
	 * APP_TRACKER is ever created, so other ids return null.
	 */
	public synchronized Tracker getTracker(TrackerId trackerId) {
		if (!trackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			// error level
			analytics.getLogger().setLogLevel(3);
			analytics.setDryRun(false);
			// The analytics library reads this as seconds, so hits are sent locally every 30
			// minutes.
			analytics.setLocalDispatchPeriod(1800);
			if (AndroidUtils.isDebugBuild()) {
				// verbose level
				analytics.getLogger().setLogLevel(0);
			}

			if (trackerId == TrackerId.APP_TRACKER) {
				Tracker t = analytics.newTracker(R.xml.analytics_app_tracker);
				t.enableExceptionReporting(true);
				trackers.put(trackerId, t);
			}
		}
		return (Tracker) trackers.get(trackerId);
	}

}
