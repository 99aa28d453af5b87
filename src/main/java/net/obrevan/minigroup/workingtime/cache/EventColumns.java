/*
 * Lists the events table columns that EventDatabase reads back when it fetches the newest event.
 */
package net.obrevan.minigroup.workingtime.cache;

/**
 * Defines event columns
 */
public final class EventColumns {

	public static final String[] COLUMNS = new String[]{
		"event_id",
		"timestamp",
		"type",
		"notes"
	};

}
