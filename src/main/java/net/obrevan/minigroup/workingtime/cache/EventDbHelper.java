/*
 * Creates the events table and the locations table, whose event_id is both its primary key and a
 * reference to an event, then gives the new connection to EventDatabase to migrate legacy data.
 * onUpgrade simply reruns onCreate. Because both statements use IF NOT EXISTS, an upgrade keeps
 * existing rows and only adds tables that are missing.
 */
package net.obrevan.minigroup.workingtime.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class EventDbHelper extends SQLiteOpenHelper {
	
	final EventDatabase owner;
	final Context context;
	
	EventDbHelper(final EventDatabase owner, final Context context, final String name, SQLiteDatabase.CursorFactory factory, final int version, final Context c) {
		super(context, name, factory, version);
		this.owner = owner;
		// c is kept for migrateLegacyData, which needs a Context to find and delete the old
		// database file.
		this.context = c;
	}
	
	@Override
	public void onCreate(final SQLiteDatabase db) {
		StringBuilder createEvents = new StringBuilder();
		createEvents.append("CREATE TABLE IF NOT EXISTS ");
		createEvents.append("events").append("(");
		createEvents.append("event_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		createEvents.append("timestamp").append(" LONG,");
		createEvents.append("type").append(" TEXT,");
		createEvents.append("notes").append(" TEXT");
		createEvents.append(")");
		
		StringBuilder createLocations = new StringBuilder();
		createLocations.append("CREATE TABLE IF NOT EXISTS ");
		createLocations.append("locations").append("(");
		createLocations.append("event_id").append(" INTEGER PRIMARY KEY REFERENCES events(event_id) ON DELETE CASCADE ON UPDATE CASCADE,");
		createLocations.append("latitude").append(" DOUBLE,");
		createLocations.append("longitude").append(" DOUBLE,");
		createLocations.append("address").append(" TEXT");
		createLocations.append(")");
		
		try {
			db.execSQL(createEvents.toString());
			db.execSQL(createLocations.toString());
		} catch (Exception ex) {
		} finally {
			// Placed in finally so the migration runs even when table creation throws; the inserts
			// inside it then fail and are caught there.
			this.owner.migrateLegacyData(this.context, db);
			this.owner.endTransaction();
		}
	}
	
	@Override
	public void onOpen(final SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		this.onCreate(db);
	}
	
}
