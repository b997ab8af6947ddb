/*
 * Turns the caller's list of Article objects into list rows. Each row shows the cover loaded by
 * xUtils, the title, the summary and the read count. Each row keeps its views in a ViewHolder
 * stored in its tag, so only newly inflated rows look them up.
 */
package sun.geoffery.securitymagazineuser.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

import sun.geoffery.securitymagazineuser.R;
import sun.geoffery.securitymagazineuser.models.Article;

/**
 * Rows of a channel's article list. It reads the list it was given, which its owner keeps filling.
 */
public class MyNewsAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * This is the owner's list itself, so the owner must call notifyDataSetChanged after changing
	 * it.
	 */
	private List<Article> mData;
	/**
	 * The same drawable serves for loading and failure, so a missing or broken cover URL still
	 * shows the empty picture.
	 */
	private ImageOptions imageOptions = new ImageOptions.Builder()
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setLoadingDrawableId(R.drawable.empty)
			.setFailureDrawableId(R.drawable.empty)
			.build();

	public MyNewsAdapter(Activity activity, List<Article> mData) {
		this.activity = activity;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row itself. The parent only
			// supplies layout params.
			convertView = activity.getLayoutInflater().inflate(R.layout.item_list_news, parent, false);
			holder = new ViewHolder();
			holder.newsPic = (ImageView) convertView.findViewById(R.id.newsPic);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
			holder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
			holder.numberTxt = (TextView) convertView.findViewById(R.id.numberTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on every call, since a recycled row still shows the previous
		// article's values.
		Article article = mData.get(position);
		x.image().bind(holder.newsPic, article.getCover_imageurl(), imageOptions);
		holder.titleTxt.setText(article.getTitle());
		holder.contentTxt.setText(article.getSummary());
		// String.valueOf is needed because setText(int) would look up a string resource.
		holder.numberTxt.setText(String.valueOf(article.getRead_num()));
		return convertView;
	}

	private static class ViewHolder {
		ImageView newsPic;
		TextView titleTxt;
		TextView contentTxt;
		TextView numberTxt;
	}
}
