/*
 * Reads and writes the cached channel list in the single SQLite table defined by SQLHelper. Each
 * write opens the helper's writable database and reports success from the result SQLite returns.
 * All reads go through query, which turns each row into a map from column name to string value,
 * ordered by rowid.
 */
package sun.geoffery.securitymagazineuser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sun.geoffery.securitymagazineuser.models.ChannelItem;

/**
 * The channel cache over SQLite. Rows come back in the order they were added.
 */
public class ChannelDao implements ChannelDaoInface {
	private SQLHelper helper;

	public ChannelDao(Context context) {
		helper = new SQLHelper(context);
	}

	@Override
	public boolean addCache(ChannelItem item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, item.getId());
		values.put(SQLHelper.NAME, item.getName());
		// insert returns -1 on failure. The table has no key, so the same id can be inserted
		// twice.
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
	}

	@Override
	public boolean deleteCache(String whereClause, String[] whereArgs) {
		// True only when at least one row matched, so deleting an absent id gives false.
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, whereClause, whereArgs) > 0;
	}

	@Override
	public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values, whereClause, whereArgs) > 0;
	}

	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> rows = query(selection, selectionArgs, "1");
		// A miss gives an empty map rather than null, so callers test isEmpty. The "1" limit with
		// rowid order picks the earliest inserted match.
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}

	@Override
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null);
	}

	@Override
	public void clearFeedTable() {
		// Unlike deleteCache, this reports nothing.
		helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
	}

	private List<Map<String, String>> query(String selection, String[] selectionArgs, String limit) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Ordering by rowid returns rows in insertion order, not id order.
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs, null, null, "rowid", limit);
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// getString returns the integer id as text, for example 3 becomes "3", and a NULL
				// column gives null.
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		return rows;
	}
}
