/*
 * Declares a cache store for ChannelItem records. It can add one record, and delete, update or
 * query rows through a where clause with its arguments, in the style of Android's ContentValues
 * database calls. It can also empty the feed table.
 */
package sun.geoffery.securitymagazineuser.db;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

import sun.geoffery.securitymagazineuser.models.ChannelItem;

public interface ChannelDaoInface {
    boolean addCache(ChannelItem obj);
    boolean deleteCache(String whereClause,String[] whereArgs);
    boolean updateCache(ContentValues values, String whereClause,String[] whereArgs);
    Map<String,String> viewCache(String selection, String[] selectionArgs);
    List<Map<String,String>> listCache(String selection,String[] selectionArgs);
    void clearFeedTable();
}
