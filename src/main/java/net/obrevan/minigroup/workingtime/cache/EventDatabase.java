/*
 * Keeps time-tracking events, and an optional location for each, in a local SQLite store.
 * EventDatabase owns an EventDbHelper that creates the events and locations tables and, while
 * doing so, calls back into migrateLegacyData to copy rows from an older working_day database.
 * Each public read or write first reopens the connection if needed through ensureDatabaseOpen,
 * does its work inside a transaction, and calls endTransaction in finally, so work that throws
 * before setTransactionSuccessful is rolled back. Every Event built here gets the shared static
 * rounding interval. Errors are caught and become null, an empty list, -1 or false instead of
 * exceptions.
 */
package net.obrevan.minigroup.workingtime.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.EventType;
import net.obrevan.minigroup.workingtime.model.Location;
import net.obrevan.minigroup.workingtime.support.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventDatabase {

	/**
	 * Static, so one value is shared by every instance. Every Event built here receives it, and it
	 * is null until setRoundingInterval is called.
	 */
	private static Long roundingInterval;
	/**
	 * Kept so that ensureDatabaseOpen can reopen the connection later through the same helper.
	 */
	private final SQLiteOpenHelper helper;
	/**
	 * The connection every method shares; it stays null if the open in the constructor fails, and
	 * ensureDatabaseOpen retries on first use.
	 */
	private SQLiteDatabase database;

	/**
	 * Public contructor
	 * @param context
	 */
	public EventDatabase(final Context context) {
		// The context is passed twice: once to SQLiteOpenHelper and once for the helper to give to
		// migrateLegacyData. With version 2, a stored database of a lower version goes through
		// onUpgrade.
		this.helper = new EventDbHelper(this, context, DatabaseNames.DB_NAME, null, 2, context);
		// Opening here runs table creation, and with it the legacy migration, at construction time
		// rather than on the first query.
		try {
			this.database = this.helper.getWritableDatabase();
		} catch (SQLiteException e) {
		}
		
		// Ends any transaction still open on the new connection; it does nothing when the open
		// failed.
		this.endTransaction();
	}

	/**
	 * Set the rounding interval given to every event built by this class
	 * @param interval
	 */
	public static void setRoundingInterval(final Long interval) {
		// Only Events constructed after this call get the new value, because each one receives it
		// when it is built.
		roundingInterval = interval;
	}
	
	/**
	 * Migrate the legacy working_day database into the events table, then delete it
	 * @param context
	 */
	void migrateLegacyData(final Context context, SQLiteDatabase db) {
		// Runs only while the old workingtime.sqlite file exists; the file is deleted at the end,
		// so later calls return here.
		if (!context.getDatabasePath("workingtime.sqlite").exists()) {
			return;
		}
		
		try {
			// The legacy helper opens the file as it is, since its create and upgrade hooks are
			// empty. Inserts go to db, the connection being created, because this.database is not
			// yet assigned while the helper is building the schema.
			SQLiteDatabase oldDb = new LegacyDbHelper(this, context, "workingtime.sqlite", null, 1).getReadableDatabase();
			Cursor oldDays = oldDb.rawQuery("SELECT * FROM working_day", null);
			
			while (oldDays.moveToNext()) {
				Date inDate = null;
				Date outDate = null;
				// Each row stores a yyyyMMdd date and an HHmm time in separate columns, which are
				// joined and parsed with this single pattern.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");

				// IN and OUT are parsed and inserted independently, so a bad out_time still keeps
				// the IN event. A failed parse leaves inDate or outDate null, which skips the break
				// split and the note below.
				try {
					inDate = sdf.parse(
							oldDays.getString(oldDays.getColumnIndex("date")) +  
							oldDays.getString(oldDays.getColumnIndex("in_time")));
					Event e = new Event(roundingInterval);
					e.setRoundedTime(inDate.getTime());
					e.setType(EventType.TYPE_IN);
					// Goes through insertEventInto on the migration connection, so each event
					// commits in its own transaction.
					this.insertEventInto(e, db);

				} catch (Exception ex) {
					/* silently fail */
				}
				
				try {
					outDate = sdf.parse(
							oldDays.getString(oldDays.getColumnIndex("date")) +  
							oldDays.getString(oldDays.getColumnIndex("out_time")));
					Event e = new Event(roundingInterval);
					e.setRoundedTime(outDate.getTime());
					e.setType(EventType.TYPE_OUT);
					insertEventInto(e, db);
				} catch (Exception ex) {
					/* silently fail */
				}
				
				// split the day with a break of "interval" hours in the middle
				// An empty or non-numeric interval skips the break split of this row alone.
				try {
					// Example: in 08:00, out 17:00 and interval 1 give diff (17 - 8) / 2 = 4 by
					// integer division, a break start of 12 and a break end of 13, so the day
					// becomes IN 08:00, OUT 12:00, IN 13:00, OUT 17:00. Only hours move; setHours
					// keeps the minutes.
					if (Integer.valueOf(oldDays.getString(oldDays.getColumnIndex("interval"))) > 0 && outDate != null && inDate != null) {
						int diff = (outDate.getHours() - inDate.getHours()) / 2;
						int breakStart = inDate.getHours() + diff;
						int breakEnd = breakStart + Integer.valueOf(oldDays.getString(oldDays.getColumnIndex("interval")));
					
						try {
							// setHours changes inDate in place, so the NOTE event below takes the
							// break-start time rather than in_time.
							inDate.setHours(breakStart);
							Event e = new Event(roundingInterval);
							e.setNotes(oldDays.getString(oldDays.getColumnIndex("notes")));
							e.setRoundedTime(inDate.getTime());
							e.setType(EventType.TYPE_OUT);
							insertEventInto(e, db);
						} catch (Exception ex) {}
						try {
							// outDate moves to the break end as well; the OUT event at out_time
							// was inserted above, so it keeps the original time.
							outDate.setHours(breakEnd);
							Event e = new Event(roundingInterval);
							e.setNotes(oldDays.getString(oldDays.getColumnIndex("notes")));
							e.setRoundedTime(outDate.getTime());
							e.setType(EventType.TYPE_IN);
							insertEventInto(e, db);
						} catch (Exception ex) {}
					}
				} catch (Exception ex) {
					/* silently fail */
				}
				
				try {
					String notes = oldDays.getString(oldDays.getColumnIndex("notes"));
					// A note event is added only when notes is non-empty and the in time parsed;
					// without a break split it sits at in_time.
					if (notes != null && !notes.equals("") && inDate != null) {
						Event e = new Event(roundingInterval);
						e.setRoundedTime(inDate.getTime());
						e.setNotes(oldDays.getString(oldDays.getColumnIndex("notes")));
						e.setType(EventType.TYPE_NOTE);
						insertEventInto(e, db);
					}
				} catch (Exception ex) {
					/* silently fail */
				}
			}
			
			// Reached only if nothing threw past the per-row handlers; any earlier exception skips
			// the delete and leaves the old file in place.
			oldDays.close();
			oldDb.close();
			context.deleteDatabase("workingtime.sqlite");
		} catch (Exception ex) {
			/* silently fail */
		}
	}

	/**
	 * End transaction
	 */
	public void endTransaction() {
		// The guards make the call a no-op when there is no connection or no open transaction;
		// every public method calls it in finally.
		if (this.database != null && this.database.isOpen() && this.database.inTransaction()) {
			this.database.endTransaction();
		}
	}

	/**
	 * Get last event (null if no last event)
	 * @param today
	 * @return
	 */
	public Event getLastEvent(final boolean today, final boolean excludeNotes) {
		// With no type and no date, today = false falls to the branch that takes any event up to
		// now.
		return this.queryLastEvent(null, today, excludeNotes, null);
	}

	/**
	 * Returns the newest single event that passes a day filter: today when today is set, the given
	 * calendar day when date is given, otherwise any event not in the future. A type of IN or OUT
	 * narrows the query to IN and OUT events. The final check then returns null unless the newest
	 * one has exactly that type, so asking for IN when the last punch was OUT gives null.
	 */
	public Event queryLastEvent(final String type, final boolean today, final boolean excludeNotes, Calendar date) {
		Event result = null;
		String where = "";
		
		try {
			this.ensureDatabaseOpen();

			// The three day branches cover every case, so where always starts with a condition and
			// the AND clauses below never lead. Calendar.MONTH is zero-based, hence the +1: MONTH
			// 2 becomes 3, padded by padLeadingZero, in the yyyymmdd string compared with
			// STRFTIME.
			if (today) {
				where += "STRFTIME('%Y%m%d', DATE((timestamp/1000), 'unixepoch', 'localtime')) = STRFTIME('%Y%m%d', DATE('now', 'localtime'))";
				
			} else if (date == null) {
				where += "DATETIME((timestamp/1000), 'unixepoch', 'localtime') <= DATETIME('now', 'localtime')";
			
			} else if (date != null) {
				where += "STRFTIME('%Y%m%d', DATE((timestamp/1000), 'unixepoch', 'localtime')) = '" + date.get(Calendar.YEAR) + AndroidUtils.padLeadingZero(String.valueOf(date.get(Calendar.MONTH) + 1)) + AndroidUtils.padLeadingZero(String.valueOf(date.get(Calendar.DAY_OF_MONTH))) + "'";
			}
			
			// Other type values add nothing to the SQL; they only take part in the final check.
			if (type != null && (type.equals(EventType.TYPE_IN) || type.equals(EventType.TYPE_OUT))) {
				where += " AND (type = '" + EventType.TYPE_OUT + "' OR type = '" + EventType.TYPE_IN + "')";
			}
			
			if (excludeNotes) {
				where += " AND (type != '" + EventType.TYPE_NOTE + "')";
			}
			
			this.database.beginTransaction();

			Cursor cursor = this.database.query(
				"events",												// table
				EventColumns.COLUMNS,									// columns
				where,													// where
				null,													// where-args
				null,													// group by
				null,													// having
				"timestamp DESC",										// order-by
				"1"														// limit
			);

			// With limit 1 the loop runs at most once; result stays null when nothing matches.
			while (cursor.moveToNext()) {
				result = new Event(roundingInterval);
				result.setId(cursor.getInt(cursor.getColumnIndex("event_id")));
				result.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
				result.setRoundedTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
				result.setType(cursor.getString(cursor.getColumnIndex("type")));
			}

			cursor.close();
			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			this.endTransaction();
		}

		return type != null && result != null && !result.getType().equals(type) ? null : result;
	}

	/**
	 * Get all events
	 * 
	 * @return
	 */
	public ArrayList getAllEvents() {
		// All four filters null leave only the 1 = 1 condition, so every event with its location
		// comes back in time order.
		return this.queryEvents(null, null, null, null);
	}

	/**
	 * Get events of a given year and month
	 * @param year
	 * @param month
	 * @return
	 */
	public ArrayList getEventsByYearMonth(final int year, final int month) {
		// The month number is padded, e.g. 3 to '03', and appended to the year string for the
		// STRFTIME('%Y%m') match.
		return this.queryEvents(String.valueOf(year), AndroidUtils.padLeadingZero(String.valueOf(month)), null, null);
	}

	/**
	 * Query events
	 * @param year
	 * @param month
	 * @param day
	 * @param dayOfYear
	 * @return
	 */
	public ArrayList queryEvents(final String year, final String month, final String day, final String dayOfYear) {
		ArrayList results = new ArrayList();

		try {
			this.ensureDatabaseOpen();
			this.database.beginTransaction();
			
			// An always-true start lets each optional filter be appended with AND.
			String whereClause = " 1 = 1 ";
			
			// Only the most specific of day, month and year is applied; day and month are joined
			// onto year, so they need year and must already be two-digit strings.
			if (day != null) {
				whereClause += " AND STRFTIME('%Y%m%d', DATE((timestamp/1000), 'unixepoch', 'localtime')) = '" + year + month + day + "'";
			} else if (month != null) {
				whereClause += " AND STRFTIME('%Y%m', DATE((timestamp/1000), 'unixepoch', 'localtime')) = '" + year + month + "'";
			} else if (year != null) {
				whereClause += " AND STRFTIME('%Y', DATE((timestamp/1000), 'unixepoch', 'localtime')) = '" + year + "'";
			} 
			
			// Both bounds equal dayOfYear, so this matches that single day; STRFTIME('%j') gives
			// three digits, and the string comparison needs a value in the same form, such as
			// '045'.
			if (dayOfYear != null) {
				whereClause += " AND STRFTIME('%j', DATE((timestamp/1000), 'unixepoch', 'localtime')) >= '" + dayOfYear + "'" +
							   " AND STRFTIME('%j', DATE((timestamp/1000), 'unixepoch', 'localtime')) <= '" + dayOfYear + "'";
			}
			
			// The LEFT JOIN keeps events without a location. SELECT * returns two event_id
			// columns, and the explicit alias makes sure event_id is filled even when the
			// locations side is null.
			String rawSql = "SELECT *, e.event_id AS event_id FROM events e LEFT JOIN locations l ON e.event_id = l.event_id WHERE " + whereClause + " ORDER BY timestamp";
			
			Cursor cursor = this.database.rawQuery(rawSql, null);
			Event event;
			
			while (cursor.moveToNext()) {
				event = new Event(roundingInterval);
				event.setId(cursor.getInt(cursor.getColumnIndex("event_id")));
				event.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
				event.setRoundedTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
				event.setType(cursor.getString(cursor.getColumnIndex("type")));
				
				// A Location is attached only when both coordinates are present; otherwise the
				// event keeps none.
				if (!cursor.isNull(cursor.getColumnIndex("latitude")) && !cursor.isNull(cursor.getColumnIndex("longitude"))) {
					Location loc = new Location();
					loc.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
					loc.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
					loc.setAddress(cursor.getString(cursor.getColumnIndex("address")));
					event.setLocation(loc);
				}

				results.add(event);
			}
			
			cursor.close();
			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			this.endTransaction();
		}

		return results;
	}
	
	/**
	 * Get events between two timestamps (inclusive)
	 * 
	 * @return
	 */
	public ArrayList getEventsBetween(final Long startTime, final Long endTime) {
		// Maps rows the same way as queryEvents but filters on raw millisecond timestamps, with
		// both bounds included; a null bound turns into a comparison with NULL and matches no
		// rows.
		ArrayList results = new ArrayList();

		try {
			this.ensureDatabaseOpen();
			this.database.beginTransaction();
			
			String rawSql = "SELECT *, e.event_id AS event_id FROM events e LEFT JOIN locations l ON e.event_id = l.event_id WHERE e.timestamp >= " + startTime + " AND e.timestamp <= " + endTime + " ORDER BY timestamp";
			
			Cursor cursor = this.database.rawQuery(rawSql, null);
			Event event;
			
			while (cursor.moveToNext()) {
				event = new Event(roundingInterval);
				event.setId(cursor.getInt(cursor.getColumnIndex("event_id")));
				event.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
				event.setRoundedTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
				event.setType(cursor.getString(cursor.getColumnIndex("type")));
				
				if (!cursor.isNull(cursor.getColumnIndex("latitude")) && !cursor.isNull(cursor.getColumnIndex("longitude"))) {
					Location loc = new Location();
					loc.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
					loc.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
					loc.setAddress(cursor.getString(cursor.getColumnIndex("address")));
					event.setLocation(loc);
				}

				results.add(event);
			}
			
			cursor.close();
			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			this.endTransaction();
		}

		return results;
	}
	
	/**
	 * Get timestamps of all events
	 * @return
	 */
	public ArrayList getAllEventTimestamps() {
		return this.getEventTimestamps(null, null);
	}

	/**
	 * Get timestamps of all events in a given year-month
	 * @param year
	 * @param month
	 * @return
	 */
	public ArrayList getEventTimestamps(final String year, final String month) {
		// The GROUP BY on the local yyyymmdd day returns one timestamp per day that has events,
		// ordered by time; SQLite chooses which row of the day supplies it.
		ArrayList timestamps = new ArrayList();

		try {
			this.ensureDatabaseOpen();
			this.database.beginTransaction();

			String where = null;
			if (year != null) {
				where = "STRFTIME('%Y', DATE((timestamp/1000), 'unixepoch', 'localtime')) = '" + year + "'";

				// month applies only together with year and is compared as two digits, such as
				// '03'.
				if (month != null) {
					where += " AND STRFTIME('%m', DATE((timestamp/1000), 'unixepoch', 'localtime')) = '" + month + "'";
				}

			}

			Cursor cursor = this.database.query(
				"events",
				new String[]{"timestamp"},
				where, 
				null,
				"STRFTIME('%Y%m%d', DATE((timestamp/1000), 'unixepoch', 'localtime'))",
				null,
				"timestamp"
			);

			while (cursor.moveToNext()) {
				timestamps.add(cursor.getLong(cursor.getColumnIndex("timestamp")));
			}

			cursor.close();
			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			this.endTransaction();
		}

		return timestamps;
	}

	/**
	 * Ensure database is set and opened
	 */
	private void ensureDatabaseOpen() {
		// Reopens on demand, which also retries after a failed open in the constructor; if it
		// throws, the caller's catch handles it.
		if (this.database == null || !this.database.isOpen()) {
			this.database = this.helper.getWritableDatabase();
		}
	}

	/**
	 * Delete the event with the highest id
	 */
	public void deleteLastEvent() {
		try {
			this.ensureDatabaseOpen();
			this.database.beginTransaction();
			
			// Targets the largest event_id rather than the latest timestamp, so an event inserted
			// with an explicit id or later edited can be the one removed.
			this.database.execSQL(
				"DELETE FROM events " +
				"WHERE event_id = (SELECT MAX(event_id) FROM events)"
			);

			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			this.endTransaction();
		}
	}

	/**
	 * Delete a specified event
	 * @param event
	 * @return true if event was deleted
	 */
	public boolean deleteEvent(final Event event) {
		boolean deleted = false;
		try {
			this.ensureDatabaseOpen();
			this.database.beginTransaction();

			// The count is non-zero only when a row with that id existed, so deleted reports
			// whether something was actually removed.
			int count = this.database.delete(
				"events",
				"event_id = " + event.getId(),
				null
			);

			if (count > 0) {
				deleted = true;
			}

			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			this.endTransaction();
		}
		return deleted;
	}

	/**
	 * Update a specified event
	 * @param event
	 * @return
	 */
	public boolean updateEvent(final Event event) {
		boolean result = false;
		try {
			this.ensureDatabaseOpen();
			this.database.beginTransaction();

			// event_id is written back unchanged, and the timestamp comes from getTimeInMillis.
			ContentValues values = new ContentValues();
			values.put("event_id", event.getId());
			values.put("notes", event.getNotes());
			values.put("timestamp", event.getTimeInMillis());
			values.put("type", event.getType());

			long update = this.database.update(
				"events",
				values,
				"event_id = " + event.getId(),
				null
			);

			if (update >= 0) {
				result = true;
			}

			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			this.endTransaction();
		}
		return result;
	}

	/**
	 * Insert an event
	 * @param event
	 * @return
	 */
	public long insertEvent(final Event event) {
		return this.insertEventRow(event, false);
	}

	/**
	 * Insert an event into database
	 * @param event
	 * @param insertIds
	 * @return
	 */
	public long insertEventRow(final Event event, final boolean insertIds) {
		// Stays -1 if an exception occurs; insertWithOnConflict also returns -1 when
		// CONFLICT_IGNORE skips a row, such as an explicit id that already exists.
		long newId = -1;
		try {
			this.ensureDatabaseOpen();
			this.database.beginTransaction();

			ContentValues values = new ContentValues();
			values.put("notes", event.getNotes());
			values.put("timestamp", event.getTimeInMillis());
			values.put("type", event.getType());

			// Without insertIds the id column is left out, and AUTOINCREMENT assigns the next id.
			if (insertIds) {
				values.put("event_id", event.getId());
			}

			newId = this.database.insertWithOnConflict(
				"events",
				null,
				values,
				SQLiteDatabase.CONFLICT_IGNORE
			);

			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			this.endTransaction();
		}
		return newId;
	}

	/**
	 * Insert an event into the given database in its own transaction
	 * @param event
	 * @param db
	 */
	public void insertEventInto(final Event event, final SQLiteDatabase db) {
		// Works on the connection passed in, not this.database, so it can run while the helper is
		// still creating the schema.
		try {
			db.beginTransaction();

			ContentValues values = new ContentValues();
			values.put("notes", event.getNotes());
			values.put("timestamp", event.getTimeInMillis());
			values.put("type", event.getType());

			db.insert(
				"events",
				null,
				values
			);

			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception ex) {
		}
	}

	/**
	 * Insert a location
	 * @param eventId
	 * @param location
	 * @return true if location was saved
	 */
	public boolean insertLocation(final long eventId, final Location location) {
		// event_id is the primary key of locations, so a second location for the same event is
		// ignored and the method returns false.
		boolean inserted = false;
		try {
			this.ensureDatabaseOpen();
			this.database.beginTransaction();

			ContentValues values = new ContentValues();
			values.put("event_id", eventId);
			values.put("latitude", location.getLatitude());
			values.put("longitude", location.getLongitude());
			values.put("address", location.getAddress());

			long newId = this.database.insertWithOnConflict(
				"locations",
				null,
				values,
				SQLiteDatabase.CONFLICT_IGNORE
			);

			if (newId >= 0) {
				inserted = true;
			}

			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			this.endTransaction();
		}
		return inserted;
	}

	/**
	 * Get the list of all years containing data
	 * @return
	 */
	public String[] getEventYears() {
		String[] result = null;
		try {
			this.ensureDatabaseOpen();
			this.database.beginTransaction();

			Cursor cursor = this.database.rawQuery("SELECT DISTINCT(STRFTIME('%Y', DATE((timestamp)/1000, 'unixepoch', 'localtime'))) AS year FROM events ORDER BY timestamp", null);
			result = new String[cursor.getCount()];
			while (cursor.moveToNext()) {
				// getPosition is the zero-based row index, so the array sized by getCount is
				// filled in cursor order.
				result[cursor.getPosition()] = cursor.getString(cursor.getColumnIndex("year"));
			}
			cursor.close();
			
			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			this.endTransaction();
		}
		// result is null only after an exception; an empty table gives an empty array, not the
		// fallback of the current year.
		return result != null ? result : new String[]{String.valueOf(Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR))};
	}

}
