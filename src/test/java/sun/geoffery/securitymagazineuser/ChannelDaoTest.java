/*
 * Runs every ChannelDao operation in one sequence on the Robolectric database: three inserts, then
 * reads, updates, deletes and a clear. Each step depends on the rows left by the one before.
 */
package sun.geoffery.securitymagazineuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import sun.geoffery.securitymagazineuser.db.ChannelDao;
import sun.geoffery.securitymagazineuser.db.ChannelDaoInface;
import sun.geoffery.securitymagazineuser.models.ChannelItem;

@RunWith(AppTestRunner.class)
public class ChannelDaoTest {

	private static ChannelItem channel(int id, String name) {
		ChannelItem item = new ChannelItem();
		item.setId(id);
		item.setName(name);
		return item;
	}

	@Test
	public void addsViewsListsUpdatesDeletesAndClears() {
		ChannelDaoInface dao = new ChannelDao(RuntimeEnvironment.getApplication());
		// The inserts are out of id order, so the checks below show that listing follows insertion
		// order.
		assertTrue(dao.addCache(channel(3, "专题")));
		assertTrue(dao.addCache(channel(1, "要闻")));
		assertTrue(dao.addCache(channel(2, "行业")));

		List<Map<String, String>> rows = dao.listCache(null, null);
		assertEquals(3, rows.size());
		// The first inserted row, id 3, comes first, and its id comes back as a string.
		assertEquals("3", rows.get(0).get("id"));
		assertEquals("行业", rows.get(2).get("name"));
		assertEquals("要闻", dao.viewCache("id = ?", new String[] {"1"}).get("name"));
		// Ids 3 and 2 both match, and viewCache's limit with rowid order picks the earlier insert,
		// "专题".
		assertEquals("专题", dao.viewCache("id > ?", new String[] {"1"}).get("name"));

		ContentValues values = new ContentValues();
		values.put("name", "新闻");
		assertTrue(dao.updateCache(values, "id = ?", new String[] {"1"}));
		// No row has id 9, so nothing changes and the result is false.
		assertFalse(dao.updateCache(values, "id = ?", new String[] {"9"}));
		assertEquals("新闻", dao.viewCache("id = ?", new String[] {"1"}).get("name"));

		assertTrue(dao.deleteCache("id = ?", new String[] {"3"}));
		// The second delete finds nothing, so it returns false.
		assertFalse(dao.deleteCache("id = ?", new String[] {"3"}));
		assertTrue(dao.viewCache("id = ?", new String[] {"3"}).isEmpty());
		// "%" matches every name, which leaves the two rows with ids 1 and 2.
		assertEquals(2, dao.listCache("name LIKE ?", new String[] {"%"}).size());

		dao.clearFeedTable();
		assertTrue(dao.listCache(null, null).isEmpty());
	}
}
