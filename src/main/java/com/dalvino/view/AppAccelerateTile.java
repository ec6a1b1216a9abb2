/*
 * Paints a package tile entirely in onDraw: a background box, the icon, the name, version and size
 * lines, and an on/off badge chosen by isAccelerate. Coordinates come from DimenUtils scaling, and
 * yoff centres the content vertically. When the focused tile's name is wider than its space, the
 * name scrolls as a marquee. The marquee position is kept across successive draws in the inherited
 * fields delay, delay1, x1 and x2.
 */
package com.dalvino.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;

import com.dalvino.R;

public class AppAccelerateTile extends BaseAppTile {

	public AppAccelerateTile(Context context) {
		super(context);
	}

	private boolean isAccelerate;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.clipRect(0, 0, super.getWidth(), super.getHeight());

		dst.left = 0;
		dst.top = 0;
		dst.right = super.getWidth();
		dst.bottom = super.getHeight();

		Bitmap toBitmap = ImageLoaderUtil
				.loadResourceBitmap(R.drawable.liebiao_box);
		if (toBitmap != null) {
			canvas.drawBitmap(toBitmap, null, dst, null);
		}
		// yoff centres the scaled 130-pixel icon; at scale 1 with a height of 170 it is 20, so the
		// text column starts at xoff = 160.
		int yoff = (super.getHeight() - DimenUtils.scale(130)) / 2;

		if (icon != null) {

			dst.left = yoff;
			dst.top = dst.left;
			dst.right = dst.left + DimenUtils.scale(130);
			dst.bottom = dst.top + DimenUtils.scale(130);

			canvas.drawBitmap(icon, null, dst, null);
		}

		int xoff = yoff + DimenUtils.scale(140);

		if (name != null) {
			paint.setColor(Color.WHITE);
			paint.setTextSize(DimenUtils.scale(38));

			// Text room runs from xoff to 28 pixels short of the right edge; a 600-wide tile with
			// those numbers gives 412.
			int clipw = super.getWidth() - xoff - 28;

			int textwidth = (int) paint.measureText(name);

			// scroll the name as a marquee when it is too wide and the tile is focused
			if (textwidth > clipw && super.isFocuzed()) {
				// First marquee frame: record the start time and place the second copy one name
				// width plus 40 pixels after the first; for the next second both copies are held
				// at that resting place.
				if (delay == 0) {
					delay = System.currentTimeMillis();
					delay1 = delay;
					x1 = xoff;
					x2 = x1 + textwidth + 40;
				} else if (System.currentTimeMillis() - delay1 <= 1000) {
					x1 = xoff;
					x2 = xoff + textwidth + 40;
				} else if (System.currentTimeMillis() - delay > 200 && super.isFocuzed()) {
					delay = System.currentTimeMillis();

					x1 -= 10;
					x2 -= 10;
					if (x1 < xoff - textwidth) {
						x1 = xoff + 40 + textwidth;
					}
					if (x2 < xoff - textwidth) {
						x2 = xoff + 40 + textwidth;
					}

				} else if (!super.isFocuzed()) {
					x1 = xoff;
					x2 = x1 + textwidth + 40;
				}

				canvas.save();
				canvas.clipRect(xoff, 0, xoff + clipw, super.getHeight());
				canvas.drawText(name, x1, yoff + Math.abs(paint.ascent()),
						paint);
				canvas.drawText(name, x2, yoff + Math.abs(paint.ascent()),
						paint);
				canvas.restore();
				// startupdate() is called on every marquee frame, but not on the static path
				// below.
				startupdate();
			} else {

				canvas.save();
				canvas.clipRect(xoff, 0, xoff + clipw, super.getHeight());

				canvas.drawText(name, xoff, yoff + Math.abs(paint.ascent()),
						paint);
				canvas.restore();
			}

		}
		canvas.clipRect(0, 0, super.getWidth(),
				super.getHeight());
		paint.setTextSize(DimenUtils.scale(24));
		paint.setColor(0x99ffffff);
		int y = yoff + DimenUtils.scaleY(58);
		if (ver != null) {
			float h = Math.abs(paint.ascent());

			canvas.drawText(ver, xoff, h+y, paint);

		}
		y += DimenUtils.scaleY(43);
		if (size != null) {
			float h = Math.abs(paint.ascent());

			canvas.drawText(size, xoff, y+h, paint);

		}
		// The badge is 72 by 29 scaled pixels, with its right edge 5 pixels from the tile's right
		// edge.
		dst.left = super.getWidth()-DimenUtils.scale(77);
		dst.top = DimenUtils.scaleX(5);
		dst.right = dst.left+DimenUtils.scale(72);
		dst.bottom = dst.top+DimenUtils.scale(29);
		
		toBitmap = ImageLoaderUtil
				.loadResourceBitmap(isAccelerate ? R.drawable.gl_js_b2 : R.drawable.gl_js_b1);
		if (toBitmap != null) {
			canvas.drawBitmap(toBitmap, null, dst, null);
		}
	}
	
	
	
	public boolean isAccelerate() {
		return isAccelerate;
	}

	/**
	 * Redraws only when the value actually changes; setting the same state again does nothing.
	 */
	public void setAccelerate(boolean isAccelerate) {
		if (this.isAccelerate!=isAccelerate) {
			invalidate();
			this.isAccelerate = isAccelerate;
		}
	}

	public void toggleAccelerate() {
		setAccelerate(!isAccelerate);
	}

}
