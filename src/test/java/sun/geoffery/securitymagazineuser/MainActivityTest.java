/*
 * Runs MainActivity against the stub server. The channel titles follow the server's types and
 * survive an outage through the cache. Moving between pages drops one page's articles and loads
 * the next page's.
 */
package sun.geoffery.securitymagazineuser;

import static org.junit.Assert.assertEquals;
import static sun.geoffery.securitymagazineuser.AppHarness.await;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
	@Rule
	public final AppHarness.StubServer stub = new AppHarness.StubServer();

	/**
	 * Joins the pager's titles with single spaces, for example "要闻 行业 专题".
	 */
	private static String titles(Activity main) {
		PagerAdapter adapter = ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.append(adapter.getPageTitle(i)).append(' ');
		}
		return titles.toString().trim();
	}

	@Test
	public void showsTheServersChannelsAndKeepsThemWhenTheServerIsDown() throws Exception {
		Activity main = AppHarness.launch();
		await(() -> titles(main).equals("要闻 行业 专题"));
		await(() -> AppHarness.page(main, 1) != null);

		// With the server stopped, the second launch can only show what the first launch cached.
		stub.server.stop(0);
		Activity again = AppHarness.launch();
		assertEquals("要闻 行业 专题", titles(again));
	}

	@Test
	public void leavingAPageDropsItsArticlesAndTheNextPageLoadsItsChannel() throws Exception {
		Activity main = AppHarness.launch();
		// Channel 1's first page holds 20 articles.
		assertEquals(20, AppHarness.loadedList(main, 1).getAdapter().getCount());

		((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(1);
		// Channel 2 has 3 articles on the server.
		assertEquals(3, AppHarness.loadedList(main, 2).getAdapter().getCount());
		ListView left = (ListView) AppHarness.page(main, 1).getView().findViewById(R.id.pull_refresh_list);
		// The page left behind emptied its adapter.
		assertEquals(0, left.getAdapter().getCount());

		// Back on page 1, its dropped banners are hidden, and a pull down brings them back with the
		// articles.
		((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(0);
		View banners = AppHarness.page(main, 1).getView().findViewById(R.id.flash_view);
		// Back on channel 1, the banners are hidden and no rows are laid out until a pull.
		await(() -> banners.getVisibility() == View.GONE && left.getChildCount() == 0);
		AppHarness.drag(AppHarness.pullView(main, 1), 400);
		// A positive 400 px drag is a pull down, which restores the banners and all 20 rows.
		await(() -> banners.getVisibility() == View.VISIBLE && left.getChildCount() == 20);
	}
}
