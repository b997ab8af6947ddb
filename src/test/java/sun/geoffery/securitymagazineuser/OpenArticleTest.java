package sun.geoffery.securitymagazineuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sun.geoffery.securitymagazineuser.AppHarness.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.MagazineServer;
import sun.geoffery.securitymagazineuser.activities.DetailsNewsActivity;
import sun.geoffery.securitymagazineuser.ui.webview.WebViewActivity;
import sun.geoffery.securitymagazineuser.utils.SharedUtil;

/** Banners of the carousel, and opening an article from a row or a banner. */
@RunWith(AppTestRunner.class)
public class OpenArticleTest {
	private static final String PAGE_PREFIX = "http://127.0.0.1:" + MagazineServer.PORT + "/article/page/";
	@Rule
	public final AppHarness.StubServer stub = new AppHarness.StubServer();
	private Activity main;

	private ViewPager banners(int channelId) {
		return (ViewPager) ((ViewGroup) AppHarness.page(main, channelId).getView().findViewById(R.id.flash_view)).getChildAt(0);
	}

	/** Checks the activity that the main screen started last, with its slide-in, and returns its intent. */
	private Intent started(Class<?> screen) {
		ShadowActivity shadow = shadowOf(main);
		assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the app and waits for the first channel's articles and the article link prefix. */
	private ListView launchLoaded() throws Exception {
		main = AppHarness.launch();
		await(() -> !SharedUtil.getInstance(main).getString("SettingValueUrl", "").isEmpty());
		return AppHarness.loadedList(main, 1);
	}

	@Test
	public void bannersShowAboveTheListAndTurnByThemselves() throws Exception {
		launchLoaded();
		ViewPager banners = banners(1);
		assertEquals(View.VISIBLE, AppHarness.page(main, 1).getView().findViewById(R.id.flash_view).getVisibility());
		assertEquals(3, banners.getAdapter().getCount());
		for (int expected : new int[] {1, 2, 0}) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			assertEquals(expected, banners.getCurrentItem());
		}

		AppHarness.loadedList(main, 2);
		assertEquals(View.GONE, AppHarness.page(main, 2).getView().findViewById(R.id.flash_view).getVisibility());
	}

	@Test
	public void aSourceZeroRowOpensTheDetailsScreen() throws Exception {
		ListView list = launchLoaded();
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = started(DetailsNewsActivity.class);
		assertEquals(PAGE_PREFIX + "102", intent.getStringExtra("content"));

		Activity details = Robolectric.buildActivity(DetailsNewsActivity.class, intent).setup().get();
		assertEquals("要闻2", ((TextView) details.findViewById(R.id.titleMainTxt)).getText().toString());
		assertEquals("<p>要闻2的正文</p>", shadowOf((WebView) details.findViewById(R.id.infoWeb)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aSourceOneRowOrBannerOpensTheStubsPageInTheWebScreen() throws Exception {
		ListView list = launchLoaded();
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = started(WebViewActivity.class);
		assertEquals(PAGE_PREFIX + "103", intent.getStringExtra("content"));

		Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("文章详情", web.getTitle().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>要闻3</h1><p>要闻3的正文</p>"));
		}

		banners(1).getChildAt(0).performClick();
		assertEquals(PAGE_PREFIX + "101", started(WebViewActivity.class).getStringExtra("content"));
	}
}
