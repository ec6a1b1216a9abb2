/*
 * Draws a one-line strip along the bottom of the view: five star slots built from the star value,
 * then badge groups, each made of a divider bitmap, an icon and a text label. One Rect is reused
 * and moved from left to right, so each group's x position depends on the widths drawn before it.
 * The setters only store values and nothing here calls invalidate, so callers must trigger a
 * redraw themselves.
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
import com.dalvino.config.Config;

public class StarsAndOtherView extends View {

	private Rect dst = new Rect();
	protected PaintFlagsDrawFilter pfd=  new PaintFlagsDrawFilter( 0,Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG);

	/**
	 * Static, so the color given to one constructor also becomes the default for later instances
	 * built with the one-argument constructor.
	 */
	private static int mFontColor = 0xffb0b0b0;

	private int star;
	private boolean guan;
	private String good;

	private Paint paint = new Paint();

	public StarsAndOtherView(Context context, int color) {

		super(context);

		mFontColor = color;

		paint.setColor(mFontColor);
		paint.setTextSize(DimenUtils.scaleHeight(32));

	}

	public StarsAndOtherView(Context context) {
		this(context, mFontColor);
	}

	/**
	 * The row is chosen by Config.lang; column 0 is the label of the guan badge and column 1 the
	 * label of the badge that is always drawn.
	 */
	private String[][] lang = {{"官方认证","安全认证"},{"官方認證","安全認證"}};

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(pfd);
		// 绘制星星
		dst.left = 0;
		dst.top = super.getHeight() - DimenUtils.scaleHeight(45);
		dst.right = dst.left + DimenUtils.scaleHeight(45);
		dst.bottom = dst.top + DimenUtils.scaleHeight(43);
		Bitmap bitmap = ImageLoaderUtil
				.loadResourceBitmap(R.drawable.star1);
		// star counts halves: star 7 gives 3 full stars, 7 % 2 then adds a half star, and the loop
		// below fills the one empty slot left, so any value from 0 to 10 yields exactly five
		// slots.
		int starNum = star / 2;// 十分的星星
		// 实星星
		for (int i = 0; i < starNum; i++) {
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, null, dst, null);
			}
			dst.left += DimenUtils.scaleHeight(45);
			dst.right = dst.left + DimenUtils.scaleHeight(45);
		}

		// 半星
		if (star % 2 > 0) {

			bitmap = ImageLoaderUtil
					.loadResourceBitmap(R.drawable.star3);

			if (bitmap != null) {
				canvas.drawBitmap(bitmap, null, dst, null);
			}

			dst.left += DimenUtils.scaleHeight(45);
			dst.right = dst.left + DimenUtils.scaleHeight(45);

			starNum++;

		}

		// 空星星
		bitmap = ImageLoaderUtil.loadResourceBitmap(R.drawable.star2);

		while (starNum < 5) {

			if (bitmap != null) {
				canvas.drawBitmap(bitmap, null, dst, null);
			}

			dst.left += DimenUtils.scaleHeight(45);
			dst.right = dst.left + DimenUtils.scaleHeight(45);

			starNum++;

		}

		// 官方
		if (guan) {

			// Each badge group starts 15 px after the previous content and places a 1-px-wide
			// divider at dst's current top and bottom, then moves 16 px on to a square icon.
			dst.left += 15;

			Bitmap temp = ImageLoaderUtil
					.loadResourceBitmap(R.drawable.vl);
			dst.right = dst.left + 1;

			if (temp != null) {
				canvas.drawBitmap(temp, null, dst, null);
			}

			dst.left += 16;
			dst.right = dst.left + DimenUtils.scaleHeight(40);

			// The icon is aligned to the bottom edge at scaleHeight(40) square; the label starts 5
			// px past a 50-unit step, and its baseline sits 4 px below the height minus the
			// descent.
			dst.top = super.getHeight() - DimenUtils.scaleHeight(40);
			dst.bottom = dst.top + DimenUtils.scaleHeight(40);

			temp = ImageLoaderUtil.loadResourceBitmap(R.drawable.attes_v);
			if (temp != null) {
				canvas.drawBitmap(temp, null, dst, null);
			}

			dst.left += (DimenUtils.scaleHeight(50)) + 5;

			String tNameG = lang[Config.lang][0];
			canvas.drawText(tNameG, dst.left, super.getHeight()
					- Math.abs(paint.descent()) + 4, paint);
			dst.left += 5 + paint.measureText(tNameG);

		}

		// 安全认证
		dst.left += 15;

		Bitmap temp = ImageLoaderUtil.loadResourceBitmap(R.drawable.vl);
		dst.right = dst.left + 1;

		if (temp != null) {
			canvas.drawBitmap(temp, null, dst, null);
		}

		dst.left += 16;
		dst.right = dst.left + DimenUtils.scaleHeight(40);

		dst.top = super.getHeight() - DimenUtils.scaleHeight(40);
		dst.bottom = dst.top + DimenUtils.scaleHeight(40);

		temp = ImageLoaderUtil.loadResourceBitmap(R.drawable.attes_s);
		if (temp != null) {
			canvas.drawBitmap(temp, null, dst, null);
		}

		dst.left += (DimenUtils.scaleHeight(50)) + 5;

		String tNameS = lang[Config.lang][1];
		canvas.drawText(tNameS, dst.left, super.getHeight()
				- Math.abs(paint.descent()) + 4, paint);

		dst.left += 5 + paint.measureText(tNameS);

		// The third group is drawn only when good is set, and good itself serves as its label.
		if (good != null) {

			dst.left += 15;

			temp = ImageLoaderUtil.loadResourceBitmap(R.drawable.vl);
			dst.right = dst.left + 1;

			if (temp != null) {
				canvas.drawBitmap(temp, null, dst, null);
			}

			dst.left += 16;
			dst.right = dst.left + DimenUtils.scaleHeight(40);

			dst.top = super.getHeight() - DimenUtils.scaleHeight(40);
			dst.bottom = dst.top + DimenUtils.scaleHeight(40);
			temp = ImageLoaderUtil
					.loadResourceBitmap(R.drawable.zhan2);
			if (temp != null) {
				canvas.drawBitmap(temp, null, dst, null);
			}

			dst.left += (DimenUtils.scaleHeight(50)) + 5;

			canvas.drawText(good, dst.left, super.getHeight()
					- Math.abs(paint.descent()) + 4, paint);

		}

	}

	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public boolean isGuan() {
		return guan;
	}

	public void setGuan(boolean guan) {
		this.guan = guan;
	}

}
