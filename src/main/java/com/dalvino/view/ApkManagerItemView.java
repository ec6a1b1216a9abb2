/*
 * Builds one list row for an installed package as a RelativeLayout of five child views. Each child
 * carries an EnumApkItemViewID tag, so callers can later fetch and fill it through findView. The
 * constructor stores the row size before calling initView, because the child positions are
 * computed from mUnAdapterViewHeight. The icon, the three text lines and the marker image are
 * placed with AutoLayout layout params at fixed coordinates derived from that height.
 */
package com.dalvino.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.layout.AutoLayout;
import base.utils.DimenUtils;

import com.dalvino.R;

public class ApkManagerItemView extends RelativeLayout {

	/**
	 * Row size in unscaled units; only the height is read, to place the content vertically.
	 */
	private int mUnAdapterViewWidth;
	private int mUnAdapterViewHeight;

	public ApkManagerItemView(Context context, int unAdapterViewWidth,
			int unAdapterViewHeight) {
		super(context);
		this.mUnAdapterViewWidth = unAdapterViewWidth;
		this.mUnAdapterViewHeight = unAdapterViewHeight;
		initView();
	}

	private void initView() {
		// FOCUS_AFTER_DESCENDANTS lets a focusable child take focus first; the row itself takes
		// focus only when no child does.
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		setBackgroundResource(R.drawable.liebiao_box);
		ImageView settingIconView = new ImageView(getContext());
		settingIconView.setScaleType(ScaleType.FIT_XY);
		settingIconView.setTag(EnumApkItemViewID.view_tag_icon);

		// (mUnAdapterViewHeight - 130) / 2 centres the 130-unit icon; a row height of 170 leaves
		// 20 above and 20 below it.
		ViewGroup.LayoutParams settingIconSelfLP = AutoLayout
				.createLayoutParams((mUnAdapterViewHeight - 130) / 2,
						(mUnAdapterViewHeight - 130) / 2, 130, 130, true);
		addView(settingIconView, settingIconSelfLP);

		TextView labelView = new TextView(getContext());
		// A repeat limit of -1 makes the marquee scroll indefinitely; together with MARQUEE
		// ellipsizing and a single line, it scrolls only while the label is selected.
		labelView.setMarqueeRepeatLimit(-1);
		labelView.setEllipsize(TruncateAt.MARQUEE);
		labelView.setSingleLine(true);
		labelView.setTextColor(Color.WHITE);
		labelView.setTextSize(DimenUtils.scale(38) / DimenUtils.getDensity());
		labelView.setGravity(Gravity.LEFT | Gravity.TOP);
		labelView.setTag(EnumApkItemViewID.view_tag_label);
		// The label sits at x 200 on the icon's top line; the version and size lines reuse that x,
		// 65 and 100 units lower.
		ViewGroup.LayoutParams childLp = AutoLayout
				.createLayoutParams(200, (mUnAdapterViewHeight - 130) / 2, 230, 50, false);
		addView(labelView, childLp);

		TextView verView = new TextView(getContext());
		verView.setTextColor(0x99ffffff);
		verView.setTextSize(DimenUtils.scale(24) / DimenUtils.getDensity());
		verView.setGravity(Gravity.CENTER_VERTICAL);
		verView.setTag(EnumApkItemViewID.view_tag_verName);
		childLp = AutoLayout.createLayoutParams(200,
				(mUnAdapterViewHeight - 130) / 2 + 65, 220, 30, false);
		addView(verView, childLp);

		TextView sizeView = new TextView(getContext());
		sizeView.setTextColor(0x99ffffff);
		sizeView.setTextSize(DimenUtils.scale(24) / DimenUtils.getDensity());
		sizeView.setGravity(Gravity.CENTER_VERTICAL);
		sizeView.setTag(EnumApkItemViewID.view_tag_fileSize);
		childLp = AutoLayout.createLayoutParams(200,
				(mUnAdapterViewHeight - 130) / 2 + 100, 220, 30, false);
		addView(sizeView, childLp);

		ImageView chooseView = new ImageView(getContext());
		chooseView.setScaleType(ScaleType.FIT_XY);
		chooseView.setTag(EnumApkItemViewID.view_tag_choosen);
		childLp = AutoLayout.createLayoutParams(420, 10, 53, 54,
				false);
		addView(chooseView, childLp);
	}

	public enum EnumApkItemViewID {
		view_tag_icon, view_tag_label, view_tag_fileSize, view_tag_verName, view_tag_choosen
	}

	/**
	 * Returns the view in this row whose tag equals the constant; the five tags set in initView
	 * are distinct, so each constant maps to one child.
	 */
	public View findView(EnumApkItemViewID enumApkItemViewID) {
		return findViewWithTag(enumApkItemViewID);
	}
}
