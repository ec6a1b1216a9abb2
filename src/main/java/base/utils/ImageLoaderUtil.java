/*
 * Wraps the Universal Image Loader singleton. initImageLoader configures it with caches, threads
 * and default display options, and every display or load method then delegates to
 * ImageLoader.getInstance(). init or initImageLoader must run before any display or load call. The
 * option builders choose placeholder images, caching and decoding for each call style.
 */
package base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

/**
 * 图片加载工具类
 *
 */
public class ImageLoaderUtil {

	public static void setDebug(boolean debug) {
		// Switches both debug and general library logging together.
		L.writeDebugLogs(debug);
		L.writeLogs(debug);
	}

	/**
	 * 初始化
	 */
	public static void init(Context context) {
		initImageLoader(context);
	}

	/**
	 * 显示图片
	 */
	public static void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}

	/**
	 * 使用自定义配置加载，uri 为空
	 */
	public static void displayWithOptions(ImageView imageView, DisplayImageOptions defaultOptions) {
		// An empty uri makes the loader show the options' image for an empty uri, if one is set.
		displayImageWithOptions("", imageView, defaultOptions);
	}

	/**
	 * 只显示默认资源图片，uri 为空
	 */
	public static void displayResource(ImageView imageView, int dftResourceId) {
		// The same resource serves for loading, failure and empty uri, so passing "" shows that
		// resource.
		DisplayImageOptions defaultOptions = buildDisplayOptions(dftResourceId);
		displayImageWithOptions("", imageView, defaultOptions);
	}

	/**
	 * 显示图片，加载中、失败或 uri 为空时显示默认资源图片
	 */
	public static void displayImageWithResource(String uri, ImageView imageView, int dftResourceId) {
		DisplayImageOptions defaultOptions = buildDisplayOptions(dftResourceId);
		displayImageWithOptions(uri, imageView, defaultOptions);
	}

	/**
	 * 显示图片自定义设置
	 */
	public static void displayImageWithOptions(String uri, ImageView imageView, DisplayImageOptions defaultOptions) {
		ImageLoader.getInstance().displayImage(uri, imageView, defaultOptions);
	}

	/**
	 * 显示图片的自定义设置，带加载监听
	 */
	public static void displayImageWithListener(String uri, ImageView imageView, DisplayImageOptions defaultOptions,
			ImageLoadingListener loadImageListener) {

		ImageLoader.getInstance().displayImage(uri, imageView, defaultOptions, loadImageListener);
	}

	/**
	 * 加载图片
	 */
	public static void loadImage(String imageUri, ImageLoadingListener listener) {
		// Loads without a view, and the result arrives through the listener.
		ImageLoader.getInstance().loadImage(imageUri, listener);
	}

	public static Bitmap loadResourceBitmap(int resId) {
		return resId == 0 ? null : ImageLoader.getInstance().loadImageSync("drawable://" + resId, buildPlainOptions());
	}

	/**
	 * 初始化
	 */
	public static void initImageLoader(Context context) {
		// The memory cache holds 2097152 bytes (2 MiB) and the disk size limit is 52428800 bytes
		// (50 MiB). Three worker threads take tasks in FIFO order. Options from
		// buildDefaultOptions apply to calls that pass none.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).diskCache(createDiskCache(context))
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2097152)).memoryCacheSize(2097152)
				.diskCacheSize(52428800).threadPoolSize(3).threadPriority(3).diskCacheFileCount(60)
				.denyCacheImageMultipleSizesInMemory().imageDownloader(new BaseImageDownloader(context))
				.tasksProcessingOrder(QueueProcessingType.FIFO).writeDebugLogs()
				.defaultDisplayImageOptions(buildDefaultOptions()).build();
		ImageLoader.getInstance().init(config);
		// Runs after init, so general library logging ends up off whatever the builder requested.
		// setDebug can turn it on again.
		L.writeLogs(false);
	}

	public static DiskCache createDiskCache(Context context) {
		// The external cache is chosen when external storage is mounted or not removable and the
		// app's external cache directory exists, with images kept in a fixed subfolder there.
		// Otherwise the internal cache directory is used. File names come from hash codes of the
		// URIs.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			File externalCacheDir = context.getExternalCacheDir();
			if (externalCacheDir != null) {
				File cacheDir = new File(externalCacheDir.getAbsolutePath() + "/DBMarket/img/");
				return new UnlimitedDiskCache(cacheDir, null, new HashCodeFileNameGenerator());
			}
		}
		return new UnlimitedDiskCache(context.getCacheDir(), null, new HashCodeFileNameGenerator());
	}

	public static DisplayImageOptions buildDisplayOptions(int dftResourceId) {
		// RGB_565 halves memory per pixel compared with ARGB_8888 but drops alpha. IN_SAMPLE_INT
		// downsamples by any integer factor, while buildDefaultOptions uses powers of two only.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(dftResourceId)
				.showImageOnFail(dftResourceId).showImageOnLoading(dftResourceId).build();
	}

	private static DisplayImageOptions buildDefaultOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	/**
	 * Differs from buildDisplayOptions only in keeping nothing on disk and setting no default
	 * resource.
	 */
	private static DisplayImageOptions buildPlainOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
}
