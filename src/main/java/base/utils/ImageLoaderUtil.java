package base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.b.a.a.a.a_2;
import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.b.a.b.e_2;

import java.io.File;

/**
 * 图片加载工具类
 *
 */
public class ImageLoaderUtil {

	public static void setDebug(boolean debug) {
		com.b.a.c.c.b(debug);
		com.b.a.c.c.a(debug);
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
		d_2.a().a(uri, imageView);
	}

	/**
	 * 使用自定义配置加载，uri 为空
	 */
	public static void displayWithOptions(ImageView imageView, c_2 defaultOptions) {
		displayImageWithOptions("", imageView, defaultOptions);
	}

	/**
	 * 只显示默认资源图片，uri 为空
	 */
	public static void displayResource(ImageView imageView, int dftResourceId) {
		c_2 defaultOptions = buildDisplayOptions(dftResourceId);
		displayImageWithOptions("", imageView, defaultOptions);
	}

	/**
	 * 显示图片，加载中、失败或 uri 为空时显示默认资源图片
	 */
	public static void displayImageWithResource(String uri, ImageView imageView, int dftResourceId) {
		c_2 defaultOptions = buildDisplayOptions(dftResourceId);
		displayImageWithOptions(uri, imageView, defaultOptions);
	}

	/**
	 * 显示图片自定义设置
	 */
	public static void displayImageWithOptions(String uri, ImageView imageView, c_2 defaultOptions) {
		d_2.a().a(uri, imageView, defaultOptions);
	}

	/**
	 * 显示图片的自定义设置，带加载监听
	 */
	public static void displayImageWithListener(String uri, ImageView imageView, c_2 defaultOptions,
			com.b.a.b.f.a loadImageListener) {

		d_2.a().a(uri, imageView, defaultOptions, loadImageListener);
	}

	/**
	 * 加载图片
	 */
	public static void loadImage(String imageUri, com.b.a.b.f.a listener) {
		d_2.a().a(imageUri, listener);
	}

	public static Bitmap loadResourceBitmap(int resId) {
		return resId == 0 ? null : d_2.a().a("drawable://" + resId, buildPlainOptions());
	}

	/**
	 * 初始化
	 */
	public static void initImageLoader(Context context) {
		// Default options here use IN_SAMPLE_POWER_OF_2, while the per-call builders below use
		// IN_SAMPLE_INT.
		e_2 config = new e_2.a(context).a(createDiskCache(context)).a().a(new com.b.a.a.b.a.c(2097152)).c(2097152)
				.d(52428800).a(3).b(3).f(60).a().a(new com.b.a.b.d.a(context)).a(com.b.a.b.a.g.FIFO).b()
				.a(buildDefaultOptions()).c();
		d_2.a().a(config);
		com.b.a.c.c.a(false);
	}

	public static a_2 createDiskCache(Context context) {
		// External cache is used when storage is mounted or not removable and getExternalCacheDir
		// is non-null; otherwise the internal cache dir.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			File externalCacheDir = context.getExternalCacheDir();
			if (externalCacheDir != null) {
				File cacheDir = new File(externalCacheDir.getAbsolutePath() + "/DBMarket/img/");
				return new com.b.a.a.a.a.b(cacheDir, null, new com.b.a.a.a.b.b());
			}
		}
		return new com.b.a.a.a.a.b(context.getCacheDir(), null, new com.b.a.a.a.b.b());
	}

	/**
	 * The same resource id goes to three setters, so one image fills every default slot.
	 */
	public static c_2 buildDisplayOptions(int dftResourceId) {
		return new c_2.a().b(true).c(true).a(true)
				.a(new com.b.a.b.c.b()).a(Bitmap.Config.RGB_565)
				.a(com.b.a.b.a.d.IN_SAMPLE_INT).b(dftResourceId).c(dftResourceId).a(dftResourceId).a();
	}

	private static c_2 buildDefaultOptions() {
		return new c_2.a().b(true).c(true).a(true)
				.a(new com.b.a.b.c.b()).a(Bitmap.Config.RGB_565)
				.a(com.b.a.b.a.d.IN_SAMPLE_POWER_OF_2).a();
	}

	/**
	 * Differs from buildDisplayOptions only in passing false to c() and setting no default
	 * resource.
	 */
	private static c_2 buildPlainOptions() {
		return new c_2.a().b(true).c(false).a(true)
				.a(new com.b.a.b.c.b()).a(Bitmap.Config.RGB_565)
				.a(com.b.a.b.a.d.IN_SAMPLE_INT).a();
	}
}
