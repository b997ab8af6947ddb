/*
 * Checks several helpers: the input validators, the package, network and click helpers, the
 * storage-directory helpers and the endpoint constants. It reads their results and Robolectric's
 * shadow toasts, connectivity and storage state.
 */
package sun.geoffery.securitymagazineuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import sun.geoffery.securitymagazineuser.config.API;
import sun.geoffery.securitymagazineuser.utils.CommonUtils;
import sun.geoffery.securitymagazineuser.utils.EdtValidate;

@RunWith(AppTestRunner.class)
public class HelpersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void phoneNumbersAndFieldsAreChecked() {
		// An empty number fails with the empty-number toast, and a ten-digit one fails with the
		// format toast.
		assertFalse(EdtValidate.isNumber(context, ""));
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(EdtValidate.isNumber(context, "1381234567"));
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// Toasts are reset so the count below reflects only the valid number. The spaced,
		// hyphenated +86 form passes without a toast.
		ShadowToast.reset();
		assertTrue(EdtValidate.isNumber(context, "+86 138-1234-5678"));
		assertEquals(0, ShadowToast.shownToastCount());
		// This number has eleven digits yet is rejected, so the check is stricter than a length
		// test.
		assertFalse(EdtValidate.isMobile("12812345678"));

		// isEmpty returns false with the given toast for empty text, and true when text is
		// present.
		assertFalse(EdtValidate.isEmpty(context, "", "请输入标题"));
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		assertTrue(EdtValidate.isEmpty(context, "标题", "请输入标题"));
	}

	@Test
	public void packageNetworkAndClickChecks() throws InterruptedException {
		// Version and package come from the test build's manifest.
		assertEquals("1.0", CommonUtils.getVersionName(context));
		assertEquals(context.getPackageName(), CommonUtils.getPackageInfo(context).packageName);
		assertTrue(CommonUtils.isNetWorkConnected(context));
		// With no active network info, the connection check turns false.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(CommonUtils.isNetWorkConnected(context));
		// The first call sees no earlier click. After 50 ms, a 60000 ms window counts as a fast
		// double click. After another 50 ms, a 20 ms window does not.
		assertFalse(CommonUtils.isFastDoubleClick(1));
		Thread.sleep(50);
		assertTrue(CommonUtils.isFastDoubleClick(60000));
		Thread.sleep(50);
		assertFalse(CommonUtils.isFastDoubleClick(20));
	}

	@Test
	public void downloadDirsNeedAMountedCard() {
		// With the card removed, no download directory is given.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(CommonUtils.isCanUseSD());
		assertNull(CommonUtils.getImageDownloadDir(context));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(CommonUtils.isCanUseSD());
		String dir = CommonUtils.getImageDownloadDir(context);
		// With the card mounted, the path ends in download/<package>/cache_images and the
		// directory exists after the call.
		assertTrue(dir, dir.endsWith("/download/sun.geoffery.securitymagazineuser/cache_images"));
		assertTrue(new File(dir).isDirectory());
	}

	@Test
	public void everyEndpointIsTheManifestsServerUrlPlusItsPath() throws Exception {
		// The "Server_url" meta-data is the stub server's address. API.URL equals it, and URL_Sort
		// drops the port.
		assertEquals("http://127.0.0.1:18080", CommonUtils.getMetaDataStr(context, "Server_url"));
		assertEquals("http://127.0.0.1:18080", API.URL);
		assertEquals("http://127.0.0.1", API.URL_Sort);
		for (Field field : API.class.getFields()) {
			String url = (String) field.get(null);
			// Every other public field must be that base plus two word segments, such as the
			// /article/getArticles path the stub serves.
			if (!field.getName().startsWith("URL")) {
				assertTrue(field.getName() + ": " + url, url.matches("http://127\\.0\\.0\\.1:18080/\\w+/\\w+"));
			}
		}
	}
}
