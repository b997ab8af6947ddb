package sun.geoffery.securitymagazineuser.ui.flashview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import sun.geoffery.securitymagazineuser.R;
import sun.geoffery.securitymagazineuser.models.Article;
import sun.geoffery.securitymagazineuser.ui.flashview.listener.FlashViewListener;

/**
 * Banner carousel: one page per banner, showing its cover image, turning by itself and wrapping round
 * after the last.
 */
public class FlashView extends FrameLayout {
	/** Time each banner shows before the next turns in. */
	private static final long TURN_DELAY_MILLIS = 3000;

	private ViewPager viewPager;
	private List<Article> banners = new ArrayList<Article>();
	private FlashViewListener listener;
	private ImageOptions imageOptions = new ImageOptions.Builder()
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setLoadingDrawableId(R.drawable.empty)
			.setFailureDrawableId(R.drawable.empty)
			.build();

	private Runnable turn = new Runnable() {
		@Override
		public void run() {
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size());
			postDelayed(this, TURN_DELAY_MILLIS);
		}
	};

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPageClickListener(FlashViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows these banners in place of the ones shown before, from the first.
	 */
	public void setImageUris1(List<Article> list) {
		banners = new ArrayList<Article>(list);
		viewPager.setAdapter(new BannerAdapter());
		removeCallbacks(turn);
		if (banners.size() > 1) {
			postDelayed(turn, TURN_DELAY_MILLIS);
		}
	}

	/**
	 * The page-turn animation: 2 is a cube turn, anything else (0) the plain slide.
	 */
	public void setEffect(int effect) {
		viewPager.setPageTransformer(true, effect == 2 ? new CubeTransformer() : null);
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			x.image().bind(imageView, banners.get(position).getCover_imageurl(), imageOptions);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(position);
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Turns the pages as the faces of a cube, each about the edge it shares with the next.
	 */
	private static class CubeTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View page, float position) {
			page.setPivotX(position < 0 ? page.getWidth() : 0);
			page.setPivotY(page.getHeight() * 0.5f);
			page.setRotationY(90f * position);
		}
	}
}
