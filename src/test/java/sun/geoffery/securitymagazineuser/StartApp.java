package sun.geoffery.securitymagazineuser;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import sun.geoffery.securitymagazineuser.models.Article;

/**
 * Starts the app here: the stub server, then the launcher activity under Robolectric as the system
 * would, and prints what the main screen shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
public class StartApp {

	@Rule
	public final AppHarness.StubServer stub = new AppHarness.StubServer();

	@Test
	public void start() throws Exception {
		Activity main = AppHarness.launch();
		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
		AppHarness.await(() -> pager.getAdapter().getCount() > 0);
		StringBuilder screen = new StringBuilder("channels:");
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			screen.append(' ').append(pager.getAdapter().getPageTitle(i));
		}
		int channelId = (int) ((FragmentPagerAdapter) pager.getAdapter()).getItemId(pager.getCurrentItem());
		ListView list = AppHarness.loadedList(main, channelId);
		screen.append("\narticles of ").append(pager.getAdapter().getPageTitle(pager.getCurrentItem())).append(':');
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			screen.append(' ').append(((Article) list.getAdapter().getItem(i)).getTitle());
		}
		ViewPager banners = (ViewPager) ((ViewGroup) AppHarness.page(main, channelId).getView().findViewById(R.id.flash_view)).getChildAt(0);
		screen.append("\nbanners: ").append(banners.getAdapter() == null ? 0 : banners.getAdapter().getCount());
		System.out.println(screen);
	}
}
