/*
 * Turns bitmaps into drawables, crops them to a circle, and renders text as a QR code image
 * through ZXing. createQrDrawable wraps the result of createQrBitmap with toDrawable, so a failed
 * encode comes back as null at both levels.
 */
package base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class BitmapUtil {

	/**
	 * bitmap转换drawable
	 */
	public static Drawable toDrawable(Bitmap b) {
		return new BitmapDrawable(b);
	}

	/**
	 * bitmap转换成圆形，失败时返回原图
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}

		try {
			// The side is the smaller dimension. A 200x100 input gives a 100x100 output with a
			// circle centred at 50,50 and a radius of 48. The source is drawn unscaled at the
			// origin, so only its top-left square shows.
			final int width = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
			final Bitmap bm = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

			Paint paint = new Paint();

			Canvas canvas = new Canvas(bm);
			paint.setAntiAlias(true);
			// The canvas is cleared to transparent first, so SRC_IN keeps source pixels only
			// inside the painted circle.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			canvas.drawCircle(width / 2, width / 2, width / 2 - 2, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, 0, 0, paint);

			return bm;
		} catch (Exception e) {
		}

		// Reached only when drawing threw, and the input is returned unchanged.
		return bitmap;
	}

	/**
	 * 创建二维码图片
	 */
	public static Drawable createQrDrawable(String content, int width, int height) {
		Bitmap b = createQrBitmap(content, width, height);
		if (b != null) {
			return toDrawable(b);
		}
		return null;
	}
	
	

	/**
	 * 创建二维码图片
	 */
	public static Bitmap createQrBitmap(String content, int width, int height) {
		Bitmap b = null;

		try {
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码字符集
			hst.put(EncodeHintType.MARGIN, 1);// 边框空白信息占的区域
			
			// 创建图像数据矩阵对象
			BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);
			// There is one int per pixel in row-major order. bitMatrix.get takes x then y, so
			// pixel (x=5, y=3) of a 200-wide code lands at index 3*200+5 = 605.
			int[] pixels = new int[width * height];
			// 按行从上向下读取二维码，bit位为1则置色彩数组值为黑色，否则为白色
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					if (bitMatrix.get(j, i)) {
						pixels[i * width + j] = 0xff000000;
					} else {
						pixels[i * width + j] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片
			b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			b.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			// Only WriterException is turned into a null result.
			b = null;
		}
		return b;
	}
}
