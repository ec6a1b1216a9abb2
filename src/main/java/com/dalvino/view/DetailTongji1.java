/*
 * Draws one line: the size string, a one-pixel vertical divider from the vl bitmap, then the down
 * string. Each item is placed after the measured width of the previous one. The setters only store
 * the strings, so a new value shows up on the next draw.
 */
package com.dalvino.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;

import com.dalvino.R;

public class DetailTongji1 extends View {

	private Rect dst = new Rect();

	private String down;
	private String size;

	protected PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Paint paint = new Paint();

	/**
	 * Static, so each two-argument constructor call overwrites it for all later instances; the
	 * one-argument constructor uses whatever colour was last passed in.
	 */
	private static int mFontColor = 0xffb0b0b0;
	public DetailTongji1(Context context, int fontColor){
		super(context);
		mFontColor = fontColor;
		paint.setTextSize(DimenUtils.scaleY(32));
		paint.setColor(mFontColor);
	}

	public DetailTongji1(Context context) {
		this(context, mFontColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(pfd);

		dst.left = 0;
		dst.top = 0;
		dst.right = dst.left + super.getHeight();
		dst.bottom = super.getHeight();
		// The baseline sits the descent plus one pixel above the bottom, so descenders stay inside
		// the view.
		if (size != null) {
			canvas.drawText(size, dst.left, super.getHeight()
					- Math.abs(paint.descent()) - 1, paint);

			// Advance past the text with a 15-pixel gap; a size text measuring 80 puts the divider
			// at x 95 and the down text at 106.
			dst.left += (int) paint.measureText(size) + 15;
		}

		// 画竖线
		Bitmap vl = ImageLoaderUtil.loadResourceBitmap(R.drawable.vl);
		// The divider spans the full view height and is one pixel wide; it is drawn even when size
		// is null, in which case it sits at x 0.
		dst.right = dst.left + 1;
		if (vl != null) {
			canvas.drawBitmap(vl, null, dst, null);
		}
		dst.left += 11;
		if (down != null) {
			canvas.drawText(down, dst.left, super.getHeight()
					- Math.abs(paint.descent()) - 1, paint);
			dst.left += (int) paint.measureText(down) + 15;
		}

	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

}
