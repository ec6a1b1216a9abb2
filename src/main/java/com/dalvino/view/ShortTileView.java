/*
 * Stacks a ShortTile child and a single-line white caption in a RelativeLayout, placing both
 * through AutoLayout coordinates; refreshText copies the caption from the tile's fields, so it has
 * to be called again after those fields change.
 */
package com.dalvino.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.layout.AutoLayout;
import base.utils.DimenUtils;

public class ShortTileView extends RelativeLayout {

	public ShortTile shortTile;
	public TextView textView;
	public Context context;
	public ShortTileView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public void initView() {
		
		shortTile=new ShortTile(context);
		addView(shortTile, AutoLayout.layout(0, 0, 324, 344, false));
		
		textView=new TextView(context);
		textView.setBackgroundColor(0x00000000);
		textView.setTextColor(Color.WHITE);
		// The scaled value is divided by scaledDensity because setTextSize with no unit reads its
		// argument as sp, so this turns a pixel size into the matching sp value.
		textView.setTextSize(DimenUtils.scaleText(38)/getResources().getDisplayMetrics().scaledDensity);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setMarqueeRepeatLimit(10000);
		textView.setFocusable(true);
		textView.setFocusableInTouchMode(true);
		textView.setHorizontallyScrolling(true);
		textView.clearFocus();
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(textView, AutoLayout.layout(0, 277, 324, -1, false));

	}
	
	public void refreshText(){
		if (!TextUtils.isEmpty(shortTile.name)){
			textView.setText(shortTile.name);
		}
		// A non-empty app title from bean replaces the name set just above, except when type is 1,
		// where the name stays.
		if (shortTile.bean!=null&&!TextUtils.isEmpty(shortTile.bean.getApptitle())){
			if (shortTile.type!=1){
				textView.setText(shortTile.bean.getApptitle());
			}
		}
	}

}
