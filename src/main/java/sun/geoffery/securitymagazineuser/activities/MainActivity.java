/*
 * Builds the main screen as a pager with one news page per channel. The pager is filled first from
 * the SQLite channel cache. Two xUtils posts then follow. The article-type answer rewrites the
 * cache and rebuilds the pager, and the setting answer stores the server's "url" under
 * "SettingValueUrl". Both answers pass through ServerCallback, which parses the JSON and acts only
 * on status "200". NewsPagerAdapter reads the shared channels list, so that list and the adapter
 * set on the pager change together, as showChannels does.
 */
package sun.geoffery.securitymagazineuser.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sun.geoffery.securitymagazineuser.R;
import sun.geoffery.securitymagazineuser.config.API;
import sun.geoffery.securitymagazineuser.db.ChannelDao;
import sun.geoffery.securitymagazineuser.db.ChannelDaoInface;
import sun.geoffery.securitymagazineuser.db.SQLHelper;
import sun.geoffery.securitymagazineuser.fragments.NewsFragment;
import sun.geoffery.securitymagazineuser.models.ChannelItem;
import sun.geoffery.securitymagazineuser.utils.SharedUtil;

/**
 * Main screen: one NewsFragment page per channel. The cached channels show at once; the server's
 * article types then replace the cache and the pages.
 */
public class MainActivity extends FragmentActivity {
	private ViewPager mViewPager;
	private ChannelDaoInface channelDao;
	/**
	 * Shared with NewsPagerAdapter. It is emptied and refilled in place by showChannels and never
	 * reassigned.
	 */
	private List<ChannelItem> channels = new ArrayList<ChannelItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		channelDao = new ChannelDao(this);
		// The cached channels show before any answer arrives, so the pages still appear when the
		// server is down.
		showChannels();
		getArticleType();
		getSettingValue();
	}

	private void showChannels() {
		// Cleared before refilling, so the second call after the server's answer does not append
		// duplicates.
		channels.clear();
		for (Map<String, String> row : channelDao.listCache(null, null)) {
			ChannelItem item = new ChannelItem();
			// The DAO returns every column as a string, so the INTEGER id is parsed back here. A
			// null id would throw NumberFormatException.
			item.setId(Integer.parseInt(row.get(SQLHelper.ID)));
			item.setName(row.get(SQLHelper.NAME));
			channels.add(item);
		}
		// A fresh adapter makes the pager read count and titles again. Fragments already in the
		// manager are found again through getItemId's channel id.
		mViewPager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager()));
	}

	private void getArticleType() {
		x.http().post(new RequestParams(API.getArticleType), new ServerCallback() {
			@Override
			void onStatusOk(JSONObject jsonObject) throws JSONException {
				// getJSONArray throws when "types" is missing. ServerCallback catches that, and
				// the cache stays untouched because clearing comes only after this line.
				JSONArray types = jsonObject.getJSONArray("types");
				// The old rows are wiped only once the array is in hand. New rows go in server
				// order, which listCache returns by rowid.
				channelDao.clearFeedTable();
				for (int i = 0; i < types.length(); i++) {
					ChannelItem item = new ChannelItem();
					// optInt gives 0 for a missing id, and optString gives "" for a missing name.
					item.setId(types.getJSONObject(i).optInt("id"));
					item.setName(types.getJSONObject(i).optString("name"));
					channelDao.addCache(item);
				}
				// Reloads from the cache rather than the parsed list, so the pages show exactly
				// what was stored.
				showChannels();
			}
		});
	}

	/** 获取文章详情地址前缀 */
	private void getSettingValue() {
		x.http().post(new RequestParams(API.getSettingValue), new ServerCallback() {
			@Override
			void onStatusOk(JSONObject jsonObject) {
				// A missing "url" stores "", which overwrites any earlier value.
				SharedUtil.getInstance(MainActivity.this).putString("SettingValueUrl", jsonObject.optString("url"));
			}
		});
	}

	/**
	 * Hands on an answer whose status is "200". Without one the cached state stays as it is.
	 */
	private abstract static class ServerCallback implements Callback.CommonCallback<String> {
		/**
		 * Runs only for status "200". Its JSONException is caught by onSuccess and only printed.
		 */
		abstract void onStatusOk(JSONObject jsonObject) throws JSONException;

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// optString turns a numeric 200 into "200", so a number or a string both match.
				if (jsonObject.optString("status").equals("200")) {
					onStatusOk(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Failures are only logged, and the cached channels stay on screen.
			ex.printStackTrace();
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}
	}

	private class NewsPagerAdapter extends FragmentPagerAdapter {

		NewsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			NewsFragment fragment = new NewsFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("id", channels.get(position).getId());
			fragment.setArguments(bundle);
			return fragment;
		}

		/** Pages are kept by channel, so a new channel list does not reuse another channel's page. */
		@Override
		public long getItemId(int position) {
			// Two channels with the same id would share one fragment tag.
			return channels.get(position).getId();
		}

		@Override
		public int getCount() {
			// With an empty cache and no answer, this is 0 and the pager shows nothing.
			return channels.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return channels.get(position).getName();
		}
	}
}
