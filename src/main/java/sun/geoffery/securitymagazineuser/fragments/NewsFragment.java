/*
 * Shows one channel's news list and banner carousel inside a pull-to-refresh scroll view.
 * getArticles posts typeId, from and to to the article endpoint. From the single response it fills
 * mData for the list rows and mDataBanner for the carousel. First load, pull-down and pull-up map
 * to request types 0, 1 and 2, which decide the offset and when old rows are dropped. Adapter
 * refreshes go through the handler. Leaving view empties both lists through stopThisPage. Tapping
 * a row or banner opens a native or web detail screen, chosen by the article's source.
 */
package sun.geoffery.securitymagazineuser.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import sun.geoffery.securitymagazineuser.R;
import sun.geoffery.securitymagazineuser.activities.DetailsNewsActivity;
import sun.geoffery.securitymagazineuser.adapters.MyNewsAdapter;
import sun.geoffery.securitymagazineuser.config.API;
import sun.geoffery.securitymagazineuser.config.Constants;
import sun.geoffery.securitymagazineuser.models.Article;
import sun.geoffery.securitymagazineuser.ui.flashview.FlashView;
import sun.geoffery.securitymagazineuser.ui.flashview.listener.FlashViewListener;
import sun.geoffery.securitymagazineuser.ui.webview.WebViewActivity;
import sun.geoffery.securitymagazineuser.utils.SharedUtil;

public class NewsFragment extends Fragment{
	private Activity activity;
	private View rootView;
	/**
	 * Comes from the "id" argument, or 0 when there are no arguments, and is sent as typeId.
	 */
	private int channel_id;//获取传递过来的channel_id
	private MyNewsAdapter mAdapter;
	private ListView mListView;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private ImageOptions imageOptions;
	private FlashView flashView;
	private SharedUtil sharedUtil;

	public NewsFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before onCreate runs, and used later for the adapters, toasts, intents and the
		// shared preferences.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {


		// 120dp square, 5dp corner radius and centre crop, with the empty drawable shown while
		// loading and on failure.
		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
				.setRadius(DensityUtil.dip2px(5))
				.setCrop(true)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.empty)
				.setFailureDrawableId(R.drawable.empty)
				.setUseMemCache(true)
				.setIgnoreGif(false)
				.setCircular(false)
				.build();
		// Supplies the "SettingValueUrl" prefix that both click handlers put before an article id.
		sharedUtil = SharedUtil.getInstance(activity);
		Bundle bundle = getArguments();
		channel_id =  bundle == null ? 0 : bundle.getInt("id", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated tree is kept across onCreateView calls, so a returning page gets its old
		// views back instead of a new layout.
		if (rootView == null){
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news, null);
		}
		flashView = (FlashView)rootView.findViewById(R.id.flash_view);
		flashView.setOnPageClickListener(new FlashViewListener() {
			@Override
			public void onClick(int position) {
				// The detail address is the stored prefix followed by the article id, so prefix P
				// and id 42 give P42. A missing prefix leaves just "42".
				String Url = sharedUtil.getString("SettingValueUrl", "") + mDataBanner.get(position).getArticle_id();
				// Source 0 opens the native detail screen and source 1 opens the web view. Any
				// other value opens nothing, but the slide transition still runs.
				if (mDataBanner.get(position).getSource() == 0){
					activity.startActivity(new Intent(activity, DetailsNewsActivity.class).putExtra("content", Url).putExtra("obj", mDataBanner.get(position)).putExtra("type","NewsFragment"));
				}else if (mDataBanner.get(position).getSource() == 1){
					activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("content", Url).putExtra("obj", mDataBanner.get(position)).putExtra("title","文章详情").putExtra("type","NewsFragment"));
				}
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		mListView = (ListView)rootView.findViewById(R.id.pull_refresh_list);
		mPullRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scroll);

		TextView emptyView = new TextView(activity);
		// The height of 500 is in pixels, not dp.
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500));
		emptyView.setText("暂无新闻");
		emptyView.setTextColor(Color.parseColor("#A7A7A7"));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyView.setVisibility(View.GONE);
		// A reused rootView already holds its empty view.
		if (mListView.getEmptyView() == null) {
			((ViewGroup)mListView.getParent()).addView(emptyView);
			mListView.setEmptyView(emptyView);
		}

		// Runs on every view creation. Type 0 resets the offset and empties mData before the
		// request is sent.
		getArticles(0);
		initIndicator();
		// The adapter is handed mData. Later changes reach it through notifyDataSetChanged in the
		// handler.
		mAdapter = new MyNewsAdapter(activity, mData);
		mListView.setAdapter(mAdapter);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The pull-down header shows the current date and time as the last update,
				// abbreviated.
				String label = DateUtils.formatDateTime(activity,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				reflash();
			}

			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<ScrollView> refreshView) {
				loadMore();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used directly as an index into mData.
				String Url = sharedUtil.getString("SettingValueUrl", "") + mData.get(position).getArticle_id();
				if (mData.get(position).getSource() == 0){
					startActivity(new Intent(activity, DetailsNewsActivity.class).putExtra("content", Url).putExtra("obj", mData.get(position)).putExtra("type","NewsFragment"));
				}else if (mData.get(position).getSource() == 1){
					startActivity(new Intent(activity, WebViewActivity.class).putExtra("content", Url).putExtra("obj", mData.get(position)).putExtra("title","文章详情").putExtra("type","NewsFragment"));
				}
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// A reused rootView may still sit in its earlier container. Detaching it here lets it be
		// returned and added again, because Android refuses to add a view that already has a
		// parent.
		ViewGroup viewP = (ViewGroup) rootView.getParent();
		if(viewP != null){
			viewP.removeAllViews();
		}
		return rootView;
	}

	private void reflash() {
		// Type 1 asks for offset 0 but keeps the current rows until new articles arrive.
		getArticles(1);
	}

	private void loadMore() {
		// Type 2 asks for the page after the one last loaded.
		getArticles(2);
	}

	private void initIndicator() {
		ILoadingLayout startLabels = mPullRefreshScrollView.getLoadingLayoutProxy(true, false);// 下拉刷新
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("松开刷新");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = mPullRefreshScrollView.getLoadingLayoutProxy(false, true);// 上拉加载更多
		endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 加载时
		endLabels.setReleaseLabel("松开加载");// 上拉达到一定距离时，显示的提示
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A null adapter makes the next successful load build and attach a fresh one.
		mAdapter = null;
	}

	/**
	 * Message code that asks the handler to refresh the list adapter.
	 */
	final public int SET_NEWSLIST = 0;
	/**
	 * Created at field initialization without a Looper argument, so it delivers on the looper of
	 * the thread that builds the fragment. Work from background threads reaches the adapter
	 * through it.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case SET_NEWSLIST:

					// An empty list is not announced. The empty view covers that case.
					if (mData != null && mData.size() != 0) {
						mAdapter.notifyDataSetChanged();
					}

					break;

			}
			return false;
		}
	});


	@SuppressLint("NewApi") @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (mData == null || mData.size() == 0) {

				// With no rows yet, a short background delay comes before the refresh message.
				// Both branches still refresh on the handler's thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.obtainMessage(SET_NEWSLIST).sendToTarget();
					}
				}).start();
			}else{
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			}
		} else {
			stopThisPage();
		}
	}



	//待处理数据
	private List<Article> mData = new ArrayList<Article>();
	private int start = 0;
	private int size = Constants.SIZE;
	// type: 0 首次加载, 1 下拉刷新, 2 加载更多
	private void getArticles(final int type){
		// A load-more asks for the page after the shown ones; the others ask for the first page. The
		// offset moves to it only when articles arrive, so a failed or empty load-more is tried again.
		final int from = type==2 ? start + size : 0;
		// Only the first load empties the rows up front. A pull-down clears them only once
		// articles arrive, so a failed or empty refresh keeps the old list.
		if(type==0){
			start = 0;
			mData.clear();
		}
		RequestParams params = new RequestParams(API.getArticles);
		params.addBodyParameter("typeId",String.valueOf(channel_id));
		params.addBodyParameter("from",String.valueOf(from));
		params.addBodyParameter("to",String.valueOf(size));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Ends the pull indicator whichever way the request turns out. onFinished does it
				// again.
				mPullRefreshScrollView.onRefreshComplete();
				try {
					JSONObject jsonObject = new JSONObject(result);
					// status is compared as the text "200". Any other value shows the server's
					// message instead.
					if(jsonObject.optString("status").equals("200")){
						JSONArray jsonAry = jsonObject.optJSONArray("articles");
						if(jsonAry != null && jsonAry.length() > 0){
							if(type!=2)
								mData.clear();
							start = from;
							for(int i = 0;i < jsonAry.length();i++){
								JSONObject obj = jsonAry.getJSONObject(i);
								Article article = new Article();
								// The opt getters give 0 or "" for missing keys, so an incomplete
								// entry still becomes an Article.
								article.setArticle_id(obj.optInt("article_id"));
								article.setAuthor_id(obj.optString("author_id"));
								article.setContent(obj.optString("content"));
								article.setCover_imageurl(obj.optString("cover_imageurl"));
								article.setCreate_time(obj.optString("create_time"));
								article.setDel(obj.optString("del"));
								article.setId(obj.optInt("id"));
								article.setImages_url(obj.optString("images_url"));
								article.setName(obj.optString("name"));
								article.setSummary(obj.optString("summary"));
								article.setTitle(obj.optString("title"));
								article.setType_id(obj.optString("type_id"));
								article.setPraise_num(obj.optInt("praise_num"));
								article.setRead_num(obj.optInt("read_num"));
								article.setCheck_id(obj.optInt("check_id"));
								article.setCreated_at(obj.optString("created_at"));
								article.setSource(obj.optInt("source"));
								article.setUpdated_at(obj.optString("updated_at"));
								mData.add(article);
							}
							// The adapter is null after onDestroyView or stopThisPage. In that
							// case a new one is attached to mData; otherwise the handler tells the
							// current one to redraw.
							if (mAdapter == null) {
								mAdapter = new MyNewsAdapter(activity, mData);
								mListView.setAdapter(mAdapter);
							}else{
								handler.obtainMessage(SET_NEWSLIST).sendToTarget();
							}
						}else{
							// A first load that returns nothing shows no toast. The empty view
							// shows instead.
							if(type==1)
								Toast.makeText(activity,"暂无更新",Toast.LENGTH_SHORT).show();
							else if(type==2)
								Toast.makeText(activity,"暂无更多",Toast.LENGTH_SHORT).show();
						}

						/**获取轮播图数据*/
						JSONArray jsonAry2 = jsonObject.optJSONArray("banners");
						// Banners are read from every successful response, load-more included.
						// They are replaced only when the array is non-empty, so an empty array
						// keeps the previous banners.
						if(jsonAry2 != null && jsonAry2.length() > 0){
							mDataBanner.clear();
							for(int i = 0;i < jsonAry2.length();i++){
								JSONObject obj = jsonAry2.getJSONObject(i);
								Article article = new Article();
								article.setArticle_id(obj.optInt("article_id"));
								article.setAuthor_id(obj.optString("author_id"));
								article.setContent(obj.optString("content"));
								article.setCover_imageurl(obj.optString("cover_imageurl"));
								article.setCreate_time(obj.optString("create_time"));
								article.setDel(obj.optString("del"));
								article.setId(obj.optInt("id"));
								article.setImages_url(obj.optString("images_url"));
								article.setName(obj.optString("name"));
								article.setSummary(obj.optString("summary"));
								article.setTitle(obj.optString("title"));
								article.setType_id(obj.optString("type_id"));
								article.setPraise_num(obj.optInt("praise_num"));
								article.setRead_num(obj.optInt("read_num"));
								article.setCheck_id(obj.optInt("check_id"));
								article.setCreated_at(obj.optString("created_at"));
								article.setSource(obj.optInt("source"));
								article.setUpdated_at(obj.optString("updated_at"));
								mDataBanner.add(article);
							}
							initBannerData();
						}
					}else{
						Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Raised when the body is not a JSON object or an array entry is not an
					// object. Rows parsed before the error stay in mData.
					Toast.makeText(activity, "服务器数据出错", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mPullRefreshScrollView.onRefreshComplete();
				// Uses the application context from x.app(), so the toast does not depend on this
				// fragment's activity.
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				mPullRefreshScrollView.onRefreshComplete();
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
				// Called after success, error or cancellation alike, which makes it a final guard
				// for the pull indicator.
				mPullRefreshScrollView.onRefreshComplete();
			}
		});
	}


	/**
	 * Banner articles for the carousel, indexed by page position in its click handler.
	 */
	private List<Article> mDataBanner = new ArrayList<Article>();
	/**
	 * An empty banner list hides the carousel. Otherwise the carousel gets the whole list and
	 * effect 2.
	 */
	private void initBannerData() {
		if(mDataBanner.size() > 0){
			flashView.setVisibility(View.VISIBLE);
			flashView.setImageUris1(mDataBanner);
			flashView.setEffect(2);
		}else{
			flashView.setVisibility(View.GONE);
		}
	}





	/**
	 * Runs when the page leaves view. A null adapter means the next successful load rebuilds the
	 * list's adapter. A page whose view was never created has no flashView, so the carousel step
	 * is skipped.
	 */
	private void stopThisPage() {
		mData.clear();
		// The list may still be attached to this adapter, and must learn that its rows are gone.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		mAdapter = null;
		mDataBanner.clear();
		// The carousel must not go on showing banners that are no longer there to open.
		if (flashView != null)
			initBannerData();
	}
}
