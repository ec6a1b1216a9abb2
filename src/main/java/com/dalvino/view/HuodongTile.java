/*
 * Shows a promotional tile whose picture is fetched from a URL taken from JSON. setData copies the
 * item's fields and starts an asynchronous image load. Until that load completes, onDraw stretches
 * the tui5 placeholder over the tile; afterwards it draws the loaded bitmap. The remaining getters
 * and setters only hold the parsed values for the code that uses the tile.
 */
package com.dalvino.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import base.utils.ImageLoaderUtil;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dalvino.R;

import org.json.JSONObject;

public class HuodongTile extends Tile {

	private String small; 
	private String big;
	private String mtime;
	private String type;
	private String downurl;
	private String pn;
	private int appid;

	private Rect dst = new Rect();

	/**
	 * Written by the image loader's completion callback and read by onDraw; while it is null, the
	 * placeholder is drawn.
	 */
	private Bitmap iconBitmap;

	public HuodongTile(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		dst.left = 0;
		dst.top = 0;
		dst.right = super.getWidth();
		dst.bottom = super.getHeight();

		if (iconBitmap != null) {
			canvas.drawBitmap(iconBitmap, null, dst, null);
		} else {
			Bitmap ntz = ImageLoaderUtil
					.loadResourceBitmap(R.drawable.tui5);
			if (ntz != null) {
				canvas.drawBitmap(ntz, null, dst, null);
			}
		}
	}

	@Override
	public void setData(JSONObject data) {
		try {
			// Every key must be present. A missing key or a non-numeric appid throws: fields
			// parsed before it keep their new values, later ones keep their old values, and no
			// image is requested.
			small = data.getString("small");
			big = data.getString("big");
			mtime = data.getString("mtime");
			type = data.getString("type");
			downurl = data.getString("downurl");
			// The package name is read from the baoming key.
			pn = data.getString("baoming");
			appid = Integer.parseInt(data.getString("appid"));

			ImageLoaderUtil.loadImage(small, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					iconBitmap = loadedImage;
					// postInvalidate schedules a redraw and may be called off the UI thread, where
					// the loader's callback can run.
					postInvalidate();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public String getBig() {
		return big;
	}

	public void setBig(String big) {
		this.big = big;
	}

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	/**
	 * Supplies the package name parsed from baoming through Tile's getPn.
	 */
	@Override
	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}
}
