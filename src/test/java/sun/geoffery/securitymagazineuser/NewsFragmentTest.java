/*
 * Drives NewsFragment pages through the stub server and simulated touch. It covers first load and
 * row contents, the empty-channel notice, paging by pull up and reload by pull down, and a retried
 * failed pull. It also covers the toasts for an unknown channel, a non-JSON answer and a refused
 * connection. Tests that need one known channel remove the article-type endpoint and seed the
 * cache first, so MainActivity shows only that channel.
 */
package sun.geoffery.securitymagazineuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sun.geoffery.securitymagazineuser.AppHarness.await;
import static sun.geoffery.securitymagazineuser.AppHarness.drag;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubs.MagazineServer;
import sun.geoffery.securitymagazineuser.db.ChannelDao;
import sun.geoffery.securitymagazineuser.models.Article;
import sun.geoffery.securitymagazineuser.models.ChannelItem;

@RunWith(AppTestRunner.class)
public class NewsFragmentTest {
	@Rule
	public final AppHarness.StubServer stub = new AppHarness.StubServer();

	/**
	 * Reads the adapter's article rather than the row view, so it works for rows that are not laid
	 * out.
	 */
	private static String title(ListView list, int position) {
		return ((Article) list.getAdapter().getItem(position)).getTitle();
	}

	/** Scrolls to the end of the list and pulls up there. */
	private static void pullUp(PullToRefreshScrollView pull) {
		ScrollView scroll = pull.getRefreshableView();
		// Scrolling to the bottom first makes the upward drag start at the scroll end, where it
		// acts as a pull up.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		drag(pull, -400);
	}

	private static void toastAfter(Runnable action, String text) throws InterruptedException {
		// Reset so an older toast with the same text cannot satisfy the wait.
		ShadowToast.reset();
		action.run();
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts the app with only this channel cached and the server's channel list unavailable. */
	private Activity launchWithCachedChannel(int id) throws Exception {
		// Without this endpoint, the server's types never replace the seeded channel and the cache
		// stays as seeded.
		stub.server.removeContext("/article/getArticleType");
		ChannelItem item = new ChannelItem();
		item.setId(id);
		item.setName("栏目" + id);
		// Written straight into the cache database before launch, which showChannels reads first.
		new ChannelDao(RuntimeEnvironment.getApplication()).addCache(item);
		return AppHarness.launch();
	}

	@Test
	public void firstPageShowsEveryRowAndAnEmptyChannelSaysSo() throws Exception {
		Activity main = AppHarness.launch();
		ListView list = AppHarness.loadedList(main, 1);
		assertEquals(20, list.getAdapter().getCount());
		// The child count equals the item count, so every row is laid out, not just those on
		// screen.
		assertEquals(20, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("要闻2", ((TextView) row.findViewById(R.id.titleTxt)).getText().toString());
		assertEquals("要闻2的摘要", ((TextView) row.findViewById(R.id.contentTxt)).getText().toString());
		// The second row shows title "要闻2", its summary and a read count of 20 as text.
		assertEquals("20", ((TextView) row.findViewById(R.id.numberTxt)).getText().toString());
		ImageView pic = (ImageView) row.findViewById(R.id.newsPic);
		await(() -> pic.getDrawable().getIntrinsicWidth() == 64); // the stub's cover, not the 16 px placeholder

		((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(2);
		await(() -> AppHarness.page(main, 3) != null && AppHarness.page(main, 3).getView() != null);
		ViewGroup content = (ViewGroup) AppHarness.page(main, 3).getView().findViewById(R.id.pull_refresh_list).getParent();
		// The empty notice is the last child of the list's parent.
		TextView empty = (TextView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("暂无新闻", empty.getText().toString());
		await(() -> empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownReloadsFromTheTop() throws Exception {
		Activity main = AppHarness.launch();
		ListView list = AppHarness.loadedList(main, 1);
		PullToRefreshScrollView pull = AppHarness.pullView(main, 1);

		pullUp(pull);
		// The pull up appends 5 more articles, taking the count from 20 to 25, with the 21st at
		// index 20.
		await(() -> list.getAdapter().getCount() == 25);
		assertEquals("要闻21", title(list, 20));

		// Another pull up with nothing left toasts "暂无更多".
		toastAfter(() -> pullUp(pull), "暂无更多");

		pull.getRefreshableView().scrollTo(0, 0);
		drag(pull, 400);
		// The pull down replaces the list with the first page again: 20 items starting at "要闻1".
		await(() -> list.getAdapter().getCount() == 20);
		assertEquals("要闻1", title(list, 0));
	}

	@Test
	public void aPullUpThatFailedIsTriedAgainFromTheSamePlace() throws Exception {
		Activity main = AppHarness.launch();
		ListView list = AppHarness.loadedList(main, 1);
		PullToRefreshScrollView pull = AppHarness.pullView(main, 1);

		// The pull up fails while the server is down. After the restart, the same pull must still
		// bring articles 21 to 25, so the failed attempt did not move the page on.
		stub.server.stop(0);
		ShadowToast.reset();
		pullUp(pull);
		await(() -> ShadowToast.getTextOfLatestToast() != null); // the error
		// Reassigned so the rule stops this new server after the test.
		stub.server = MagazineServer.start(MagazineServer.PORT);
		pullUp(pull);
		await(() -> list.getAdapter().getCount() == 25);
	}

	@Test
	public void pullDownOnAChannelWithoutArticlesSaysThereIsNoUpdate() throws Exception {
		Activity main = AppHarness.launch();
		((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(2);
		await(() -> AppHarness.page(main, 3) != null && AppHarness.page(main, 3).getView() != null);
		// Channel 3 has no articles, so a pull down toasts "暂无更新".
		toastAfter(() -> drag(AppHarness.pullView(main, 3), 400), "暂无更新");
	}

	@Test
	public void anUnknownChannelShowsTheServersMessage() throws Exception {
		ShadowToast.reset();
		launchWithCachedChannel(99);
		// Channel 99 is unknown to the server, and its message text appears as the toast.
		await(() -> "栏目不存在: 99".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anAnswerThatIsNotJsonSaysTheServerDataIsWrong() throws Exception {
		stub.server.removeContext("/article/getArticles");
		// The replaced handler answers 200 with HTML, so parsing the answer fails.
		stub.server.createContext("/article/getArticles", ex -> {
			byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		ShadowToast.reset();
		launchWithCachedChannel(1);
		await(() -> "服务器数据出错".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void noAnswerShowsTheError() throws Exception {
		stub.server.stop(0);
		ShadowToast.reset();
		launchWithCachedChannel(1);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The refused connection's error text reaches the toast.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"));
	}
}
