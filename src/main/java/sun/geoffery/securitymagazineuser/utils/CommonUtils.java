/*
 * Static helpers for an Android app that read the version name, package info and manifest
 * meta-data through PackageManager, check network availability, throttle repeated clicks and set
 * up download folders on external storage. initFileDir fills the static path fields.
 * getImageDownloadDir calls initFileDir lazily while the root path is still null.
 * isFastDoubleClick keeps the time of the last accepted click in shared static state.
 */
package sun.geoffery.securitymagazineuser.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

/**
 * 工具类
 *
 */

public class CommonUtils {
	/**
	 * Millisecond time of the last click that isFastDoubleClick accepted. It starts at 0, so the
	 * first call is never judged too fast.
	 */
	private static long lastClickTime;
	/**
	 * These absolute paths are set by initFileDir only when external storage is mounted, and they
	 * stay null otherwise.
	 */
	private static String downloadRootDir = null;//SD卡下载根目录
	private static String imageDownloadDir = null;//图片下载目录
	private static String cacheDownloadDir = null;//缓存目录
	private static String fileDownloadDir = null;//文件下载目录
	private static String dbDownloadDir = null;//数据库目录
	
	/**
	 * Folder names joined under the external storage root as /download/<package name>/<sub
	 * folder>/.
	 */
	public static String DOWNLOAD_ROOT_DIR="download";
	public static String DOWNLOAD_IMAGE_DIR="cache_images";	
	public static String DOWNLOAD_FILE_DIR="cache_files";
	public static String CACHE_DIR="cache";
	public static String DB_DIR="db";
	
	
	/**
	 * 获取当前应用的版本名
	 * @return 版本名
	 */
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		// Returned when the package lookup fails.
		String versionName = "0.0.0";
		try {
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 判断是否不正常点击
	 * @param minInterval 间隔小于该值为不正常点击
	 * @return 是否为不正常点击
	 */
	public static boolean isFastDoubleClick(int minInterval){
		boolean flag = true;
		long time = System.currentTimeMillis();
		long timeInterval = time - lastClickTime;
		// A zero or negative interval counts as a normal click. With minInterval 500, a click 300
		// ms after the last accepted one returns true and does not update lastClickTime, so a
		// burst is measured from its first click.
		if (0 < timeInterval && timeInterval < minInterval) {
			flag = true;
		} else {
			flag = false;
			lastClickTime = time;
		}
		return flag;
	}

	/**
	 * 判断是否已连上互联网
	 * @param context
	 * @return 是否有可用网络
	 */
	public static boolean isNetWorkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			// With no active network the method returns false; otherwise it returns the network's
			// availability flag.
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	
	/**
	 * 获取图片下载目录绝对地址
	 */
	public static String getImageDownloadDir(final Context context) {
		// downloadRootDir marks initialization. If storage is not mounted it stays null, so each
		// call reruns initFileDir and returns null.
		if (downloadRootDir == null) {
			initFileDir(context);
		}
		return imageDownloadDir;
	}
	
	/**
	 * 获取当前应用的包信息
	 * @param context
	 * @return 包信息，获取失败时为null
	 */
	public static PackageInfo getPackageInfo(final Context context) {
		PackageInfo info = null;
		try {
			String pkgName = context.getPackageName();
			// Any failure is logged and null is returned.
			info = context.getPackageManager().getPackageInfo(pkgName,
					PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * 文件地址初始化
	 */
	public static void initFileDir(final Context context) {
		PackageInfo info = getPackageInfo(context);
		// Relative paths such as /download/a.b/cache_images/ for package a.b; these locals shadow
		// the static fields of the same names.
		String downloadRootDir = File.separator + DOWNLOAD_ROOT_DIR + File.separator + info.packageName + File.separator;
		String imageDownloadDir = downloadRootDir + DOWNLOAD_IMAGE_DIR + File.separator;
		String fileDownloadDir = downloadRootDir + DOWNLOAD_FILE_DIR + File.separator;
		String cacheDownloadDir = downloadRootDir + CACHE_DIR + File.separator;
		String dbDownloadDir = downloadRootDir + DB_DIR + File.separator;
		try {
			if (isCanUseSD()) {
				File sdDir = Environment.getExternalStorageDirectory();
				// Each folder is created if absent, and its path is stored whether or not mkdirs
				// succeeds. getPath drops the trailing separator.
				File packPath = new File(sdDir.getAbsolutePath()+ downloadRootDir);
				if (!packPath.exists()) {
					packPath.mkdirs();
				}
				CommonUtils.downloadRootDir = packPath.getPath();

				File cachePath = new File(sdDir.getAbsolutePath()+ cacheDownloadDir);
				if (!cachePath.exists()) {
					cachePath.mkdirs();
				}
				CommonUtils.cacheDownloadDir = cachePath.getPath();
				
				
				File imagePath = new File(sdDir.getAbsolutePath()+ imageDownloadDir);
				if (!imagePath.exists()) {
					imagePath.mkdirs();
				}
				CommonUtils.imageDownloadDir = imagePath.getPath();
				
				
				File fileTempPath = new File(sdDir.getAbsolutePath()+ fileDownloadDir);
				if (!fileTempPath.exists()) {
					fileTempPath.mkdirs();
				}
				CommonUtils.fileDownloadDir = fileTempPath.getPath();
				
				File dbPath = new File(sdDir.getAbsolutePath()+ dbDownloadDir);
				if (!dbPath.exists()) {
					dbPath.mkdirs();
				}
				CommonUtils.dbDownloadDir = dbPath.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取application下的meta-data值
	 * @return 值，获取失败时为null
	 */
	public static String getMetaDataStr(Context context, String key) {
		String value = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key gives null. If there is no meta-data at all, the exception is caught
			// and null is returned.
			value = info.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 判断是否存在sdcard可用
	 */
	public static boolean isCanUseSD() {
		boolean bl = false;
		try {
			// Only MEDIA_MOUNTED counts, so a read-only mount gives false.
			bl = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bl;
	}

}
