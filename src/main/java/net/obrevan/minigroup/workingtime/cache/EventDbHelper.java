package net.obrevan.minigroup.workingtime.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the schema and runs the legacy migration on the database being created.
 */
class EventDbHelper extends SQLiteOpenHelper {
	
	final EventDatabase owner;
	final Context context;
	
	EventDbHelper(final EventDatabase owner, final Context context, final String name, SQLiteDatabase.CursorFactory factory, final int version, final Context c) {
		super(context, name, factory, version);
		this.owner = owner;
		this.context = c;
	}
	
	@Override
	public void onCreate(final SQLiteDatabase db) {
		StringBuilder create = new StringBuilder();
		create.append("CREATE TABLE IF NOT EXISTS ");
		create.append("events").append("(");
		create.append("event_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		create.append("timestamp").append(" LONG,");
		create.append("type").append(" TEXT,");
		create.append("notes").append(" TEXT");
		create.append(")");
		
		StringBuilder create2 = new StringBuilder();
		create2.append("CREATE TABLE IF NOT EXISTS ");
		create2.append("locations").append("(");
		// A location shares its event's id and cascades on delete or update. SQLite enforces this
		// only when foreign keys are enabled on the connection.
		create2.append("event_id").append(" INTEGER PRIMARY KEY REFERENCES events(event_id) ON DELETE CASCADE ON UPDATE CASCADE,");
		create2.append("latitude").append(" DOUBLE,");
		create2.append("longitude").append(" DOUBLE,");
		create2.append("address").append(" TEXT");
		create2.append(")");
		
		try {
			db.execSQL(create.toString());
			db.execSQL(create2.toString());
		} catch (Exception ex) {
		} finally {
			// In finally, so migration runs even if table creation throws.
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
		// IF NOT EXISTS keeps existing tables and rows. The migration returns early once the
		// legacy file is gone.
		this.onCreate(db);
	}
	
}
