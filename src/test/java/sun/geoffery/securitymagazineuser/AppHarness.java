package sun.geoffery.securitymagazineuser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.MagazineServer;
import sun.geoffery.securitymagazineuser.fragments.NewsFragment;

/** Test helpers: launching the app as the system does, waiting for the server, and pulling a page. */
public class AppHarness {

	/** Runs the stub server around each test. */
	public static class StubServer extends ExternalResource {
		public HttpServer server;

		@Override
		protected void before() throws Exception {
			server = MagazineServer.start(MagazineServer.PORT);
		}

		@Override
		protected void after() {
			server.stop(0);
		}
	}

	/** Starts the launcher activity that the manifest names, with the launcher intent. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Drags a finger by dy pixels (down when positive) from low in the view, on the list rather than
	 * the banners above it (a turning banner takes the touch for itself), and lets go.
	 */
	public static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() * 3 / 4f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The page of this channel in the main screen's pager, as its FragmentPagerAdapter tags it. */
	public static NewsFragment page(Activity main, int channelId) {
		return (NewsFragment) ((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + channelId);
	}

	/** The pull-to-refresh view of a page, which takes the pulls. */
	public static PullToRefreshScrollView pullView(Activity main, int channelId) {
		return (PullToRefreshScrollView) page(main, channelId).getView().findViewById(R.id.pull_refresh_scroll);
	}

	/** The article list of a page, once the server's first answer filled it and its rows were laid out. */
	public static ListView loadedList(Activity main, int channelId) throws InterruptedException {
		await(() -> page(main, channelId) != null && page(main, channelId).getView() != null);
		ListView list = (ListView) page(main, channelId).getView().findViewById(R.id.pull_refresh_list);
		await(() -> list.getChildCount() > 0);
		return list;
	}
}
