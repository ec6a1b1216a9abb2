/*
 * Draws the image new_cs_bp stretched to fill the whole view at full opacity, with anti-aliasing,
 * each time the view is drawn; nothing else is drawn.
 */
package com.dalvino.view.cesu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import base.utils.ImageLoaderUtil;

import com.dalvino.R;

public class ParentPointerView extends BaseView {

		private Rect iRect = new Rect();
		public ParentPointerView(Context context) {
			super(context);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int width = super.getWidth();
			int height = super.getHeight();
			paint.setAntiAlias(true);
			paint.setAlpha(255);
			
			iRect.left = 0;
			iRect.top = 0;
			iRect.right = width;
			iRect.bottom = height;
			// The bitmap is fetched again on every draw, and a null result leaves the view blank
			// instead of failing.
			Bitmap bitmap=ImageLoaderUtil.loadResourceBitmap (R.drawable.new_cs_bp);
			if (bitmap!=null) {				

				canvas.drawBitmap(bitmap, null, iRect, paint);
			}
		}
}
