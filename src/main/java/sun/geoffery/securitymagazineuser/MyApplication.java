package sun.geoffery.securitymagazineuser;

import android.app.Application;

import org.xutils.x;

/**
 * The application: keeps itself for getApp(), which API reads when it loads, and starts xUtils.
 */
public class MyApplication extends Application {
	private static MyApplication app;

	public static MyApplication getApp() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		x.Ext.init(this);
	}
}
