/*
 * Opens "database.db" at version 1 and creates the channel table on first open. Its column names
 * are shared as constants with ChannelDao and its callers.
 */
package sun.geoffery.securitymagazineuser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: one table of cached channels, a column per ChannelItem field.
 */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "database.db";
	public static final int VERSION = 1;
	public static final String TABLE_CHANNEL = "channel";
	public static final String ID = "id";
	public static final String NAME = "name";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No primary key or unique constraint is declared, so duplicate ids are stored.
		db.execSQL("CREATE TABLE " + TABLE_CHANNEL + " (" + ID + " INTEGER, " + NAME + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
