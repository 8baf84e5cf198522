/*
 * Shows a slide show: one full-size ImageView per URL is stacked in a frame, only the current one
 * is visible, and a row of dots sits at the bottom. Callers set the URL list and the flags first,
 * then call initData, which rebuilds the views. With auto-play on, initData also schedules a
 * Runnable on this view's Handler that advances every three seconds. At the last image the
 * Runnable wraps to the first image or stops, depending on the reset flag, which it reads on each
 * run. A tap sends message 33 to the caller's Handler.
 */
package tools;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ftkjd.fcshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：自动播放、到最后一张后从头开始、圆点指示，点击当前图片时向 Handler 发送 33
 */
public class SlideShowView extends FrameLayout {

	private static final int INTERVAL = 3000;

	private List<String> mImgUrls = new ArrayList<String>();
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	private LinearLayout mLlytDots;
	private int mCurrentItem;
	private boolean mIsAutoPlay;
	private boolean mIsOpenReset;
	private boolean mIsDisplaySign;
	private Handler mHandler;
	private Handler mPlayHandler = new Handler();
	/**
	 * The Runnable reposts itself after each advance, so the single post in initData keeps the
	 * loop going. It ends by returning without a repost.
	 */
	private Runnable mPlayNext = new Runnable() {
		@Override
		public void run() {
			int next = mCurrentItem + 1;
			// Example: with 3 images and current item 2, next is 3. It wraps to 0 only if reset is
			// on; otherwise playback stops.
			if (next >= mImageViews.size()) {
				if (!mIsOpenReset) {
					return;
				}
				next = 0;
			}
			showItem(next);
			mPlayHandler.postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent until initData has built at least one image.
				if (mHandler != null && !mImageViews.isEmpty()) {
					mHandler.sendEmptyMessage(33);
				}
			}
		});
	}

	/**
	 * The caller's list is kept as given; a change only shows after the next initData.
	 */
	public void setImgStringPhoto(List<String> imgUrls) {
		mImgUrls = imgUrls;
	}

	public void setAutoPlay(boolean isAutoPlay) {
		mIsAutoPlay = isAutoPlay;
	}

	public void setIsOpenReset(boolean isOpenReset) {
		mIsOpenReset = isOpenReset;
	}

	public void setIsDisplaySign(boolean isDisplaySign) {
		mIsDisplaySign = isDisplaySign;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 按图片地址重建轮播，从第一张开始
	 */
	public void initData() {
		// Cancelling the pending advance first keeps a repeated call from leaving two timers
		// running.
		mPlayHandler.removeCallbacks(mPlayNext);
		removeAllViews();
		mImageViews.clear();
		for (String url : mImgUrls) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageUtils.imgLoader(getContext()).displayImage(url, imageView, ImageUtils.options);
			mImageViews.add(imageView);
			addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		mLlytDots = new LinearLayout(getContext());
		// The dot side is 8 dp in pixels, for example 16 px at density 2.0. Each dot has half a
		// dot of margin on either side and a full dot below.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		// With the sign flag off, no dots are added, but the empty row is still attached, so
		// showItem can loop over it safely.
		for (int i = 0; mIsDisplaySign && i < mImageViews.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, size);
			mLlytDots.addView(new View(getContext()), params);
		}
		addView(mLlytDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		showItem(0);
		if (mIsAutoPlay) {
			mPlayHandler.postDelayed(mPlayNext, INTERVAL);
		}
	}

	/**
	 * Shows only the given index and sets every other image to GONE. It colours the matching dot
	 * red and the rest white. An index outside the list hides every image.
	 */
	private void showItem(int item) {
		mCurrentItem = item;
		for (int i = 0; i < mImageViews.size(); i++) {
			mImageViews.get(i).setVisibility(i == item ? View.VISIBLE : View.GONE);
		}
		for (int i = 0; i < mLlytDots.getChildCount(); i++) {
			mLlytDots.getChildAt(i).setBackgroundResource(i == item ? R.color.red : R.color.white);
		}
	}
}
