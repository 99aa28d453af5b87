package net.obrevan.minigroup.workingtime.application;

/**
 * Keys the tracker cache in AtWorkApplication.getTracker.
 */
public enum TrackerId {
	// Identifies an analytics tracker
	APP_TRACKER
}
