/*
 * Opens the old workingtime.sqlite file for the migration in EventDatabase without changing it:
 * onCreate and onUpgrade do nothing, so the stored working_day table is read exactly as found.
 */
package net.obrevan.minigroup.workingtime.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class LegacyDbHelper extends SQLiteOpenHelper {
	
	final EventDatabase owner;
	
	LegacyDbHelper(final EventDatabase owner, final Context context, final String name, SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
		this.owner = owner;
	}
	
	@Override
	public void onCreate(final SQLiteDatabase db) { }
	
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) { }
	
}
