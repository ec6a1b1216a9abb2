/*
 * Draws a settings row that cycles through localized option labels: a bottom separator, a title,
 * an optional hint, left and right arrow bitmaps and the selected option between them. lang holds
 * one row per language and checkItemIndex picks the column; doLeft and doRight step that index
 * with wraparound and redraw. isEnable selects the focus or default arrows and white or 0xff6989c7
 * text. Of the setters, only toggleEnable invalidates.
 */
package com.dalvino.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;

import com.dalvino.R;
import com.dalvino.config.Config;

public class TrafficMonitorSettingTile extends Tile {

	private String title;
	private String[][] lang;
	private boolean isEnable;
	private String hint;
	private boolean isHideLeftArrow;
	private boolean isMustHighLight;

	private int checkItemIndex;
	private Rect dst = new Rect();
	private Paint paint = new Paint();

	public TrafficMonitorSettingTile(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = super.getWidth();
		int height = super.getHeight();

		Bitmap bitmap = ImageLoaderUtil.loadResourceBitmap(R.drawable.line);
		if (bitmap != null) {
			dst.left = 0;
			dst.right = width;
			dst.top = height - DimenUtils.scaleHeight(2);
			dst.bottom = dst.top + DimenUtils.scaleHeight(2);
			canvas.drawBitmap(bitmap, null, dst, null);
		}

		if (title != null) {
			// The title stays white when the row is enabled or isMustHighLight is set.
			paint.setColor(isEnable || isMustHighLight ? 0xffffffff : 0xff6989c7);
			paint.setTextSize(DimenUtils.scaleText(42));
			int y = (int) ((height + Math.abs(paint.ascent())) / 2f - 2f);
			canvas.drawText(title, DimenUtils.scaleWidth(60), y, paint);
		}

		if (hint != null) {
			paint.setColor(0xff6989c7);
			paint.setTextSize(DimenUtils.scaleText(25));
			int y = (int) ((height + Math.abs(paint.ascent())) / 2f - 2f);
			canvas.drawText(hint, DimenUtils.scaleWidth(380), y, paint);
		}

		// Only the left arrow can be hidden; the right arrow is always drawn.
		if (!isHideLeftArrow) {
			bitmap = ImageLoaderUtil
					.loadResourceBitmap(isEnable ? R.drawable.tm_arrow_left_focus
							: R.drawable.tm_arrow_left_def);
			if (bitmap != null) {
				dst.left = width - DimenUtils.scaleWidth(250);
				dst.right = dst.left + DimenUtils.scaleWidth(19);
				dst.top = (height - DimenUtils.scaleHeight(34)) / 2;
				dst.bottom = dst.top + DimenUtils.scaleHeight(34);
				canvas.drawBitmap(bitmap, null, dst, null);
			}
		}

		bitmap = ImageLoaderUtil
				.loadResourceBitmap(isEnable ? R.drawable.tm_arrow_right_focus
						: R.drawable.tm_arrow_right_def);
		if (bitmap != null) {
			dst.left = width - DimenUtils.scaleWidth(100);
			dst.right = dst.left + DimenUtils.scaleWidth(19);
			dst.top = (height - DimenUtils.scaleHeight(34)) / 2;
			dst.bottom = dst.top + DimenUtils.scaleHeight(34);
			canvas.drawBitmap(bitmap, null, dst, null);
		}

		// Without a lang array the text is empty, so no option text is drawn.
		String t = lang == null ? "" : lang[Config.lang][checkItemIndex];
		if (t != null && !TextUtils.isEmpty(t)) {

			paint.setColor(isEnable ? 0xffffffff : 0xff6989c7);
			paint.setTextSize(DimenUtils.scaleText(30));

			int w = (int) paint.measureText(t);
			// The option is centered in a 131-unit box that starts 231 units from the right edge:
			// width 1000, scale 1 and text width 50 give (131 - 50) / 2 + 769 = 809.
			int b = width - DimenUtils.scaleWidth(231);

			canvas.drawText(t, (DimenUtils.scaleWidth(131) - w) / 2 + b,
					(int) ((height + Math.abs(paint.ascent())) / 2f - 2f), paint);
		}

	}

	public void doLeft() {
		if (lang != null) {
			// Steps back and wraps from 0 to the last column, so with 3 options index 0 becomes 2.
			// The column count comes from lang[0], so every language row needs the same length.
			checkItemIndex = checkItemIndex > 0 ? --checkItemIndex
					: lang[0].length - 1;
			checkItemIndex %= lang[0].length;
			invalidate();
		}

	}

	public void doRight() {
		if (lang != null) {
			// Steps forward and wraps, so with 3 options index 2 becomes 0.
			checkItemIndex = ++checkItemIndex % lang[0].length;
			invalidate();
		}
	}

	public int getCheckItemIndex() {
		return checkItemIndex;
	}

	/**
	 * Does not redraw; callers must pass an index below the option count, since onDraw indexes
	 * lang with it directly.
	 */
	public void setCheckItemIndex(int checkItemIndex) {
		this.checkItemIndex = checkItemIndex;
	}

	public String[][] getLang() {
		return lang;
	}

	public void setLang(String[][] lang) {
		this.lang = lang;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setHideLeftArrow(boolean isHideLeftArrow) {
		this.isHideLeftArrow = isHideLeftArrow;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * Unlike setEnable, this redraws at once.
	 */
	public void toggleEnable() {
		this.setEnable(!isEnable);
		invalidate();
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setMustHighLight(boolean isMustHighLight) {
		this.isMustHighLight = isMustHighLight;
	}

}
