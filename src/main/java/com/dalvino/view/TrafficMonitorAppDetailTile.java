/*
 * Draws one row of per-app traffic: a separator line along the bottom, the app icon, then the
 * label and the sizes for today and for the total in fixed columns. setTodayRx and setTotalRx turn
 * the counts into text once through TrafficStatsUtil, so onDraw only draws strings; none of the
 * setters calls invalidate.
 */
package com.dalvino.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;
import base.utils.TrafficStatsUtil;

import com.dalvino.R;

public class TrafficMonitorAppDetailTile extends Tile {

	private Bitmap appIcon;
	private String label;
	private long todayRx;
	private String todayRxStr;
	private String totalRxStr;

	private Rect dst = new Rect();

	private Paint paint = new Paint();

	public TrafficMonitorAppDetailTile(Context context) {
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

		// A recycled bitmap cannot be drawn, so it is skipped; the icon is a square whose side is
		// the smaller of the two scaled 102 values, centered vertically.
		if (appIcon != null && !appIcon.isRecycled()) {
			int iconWidth = Math.min(DimenUtils.scaleWidth(102),
					DimenUtils.scaleHeight(102));
			dst.left = DimenUtils.scaleWidth(22);
			dst.top = (int) ((height - iconWidth) / 2);
			dst.right = dst.left + iconWidth;
			dst.bottom = dst.top + iconWidth;

			canvas.drawBitmap(appIcon, null, dst, null);
		}

		paint.setColor(0xffffffff);
		paint.setTextSize(DimenUtils.scaleText(36));

		if (label != null) {
			// The baseline goes half the ascent below the middle, then 2 px up, to roughly center
			// the text: height 100 with ascent -34 gives 134 / 2 - 2 = 65.
			int y = (int) ((height + Math.abs(paint.ascent())) / 2f - 2f);
			canvas.drawText(label, DimenUtils.scaleWidth(146), y, paint);
		}

		if (todayRxStr != null) {
			int y = (int) ((height + Math.abs(paint.ascent())) / 2f - 2f);
			canvas.drawText(todayRxStr, DimenUtils.scaleWidth(760), y, paint);
		}

		if (totalRxStr != null) {
			int y = (int) ((height + Math.abs(paint.ascent())) / 2f - 2f);
			canvas.drawText(totalRxStr, DimenUtils.scaleWidth(980), y, paint);
		}

	}

	public Bitmap getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Bitmap appIcon) {
		this.appIcon = appIcon;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * The raw value is kept for getTodayRx, while the total keeps only its formatted text.
	 */
	public void setTodayRx(long todayRx) {
		this.todayRx = todayRx;
		this.todayRxStr = TrafficStatsUtil.getInstance().formatSize(todayRx);
	}

	public void setTotalRx(long totalRx) {
		this.totalRxStr = TrafficStatsUtil.getInstance().formatSize(totalRx);
	}

	public long getTodayRx() {
		return todayRx;
	}

}
