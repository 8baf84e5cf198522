/*
 * Keeps one shared set of display options and hands out the image loader singleton. The singleton
 * is initialised with default configuration on first use, so callers need no setup of their own.
 * An image that is loading or fails to load shows the same placeholder drawable.
 */
package tools;

import android.content.Context;

import com.ftkjd.fcshop.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageUtils {

	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.consumer_list_voucher_off)
			.showImageOnFail(R.drawable.consumer_list_voucher_off)
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * 已初始化的图片加载器
	 */
	public static ImageLoader imgLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// The application context is used so the singleton keeps no reference to the caller's
			// Activity.
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}
}
