/*
 * Base for adapters that put one view per item into a RelativeLayout, each at its own layout
 * params; subclasses supply both the view and its params.
 */
package com.dalvino.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 为每一项创建视图并按各自的布局参数添加到RelativeLayout中
 */
public abstract class BaseLayoutAdapter<T, V extends RelativeLayout> {
	
	/***
	 * 每一项绝对布局参数
	 */
	public abstract RelativeLayout.LayoutParams createLayoutParams(int position);
	
	/***
	 * 每一项视图
	 */
	public abstract View createView(int position);
	
	protected List<T> items;

	public BaseLayoutAdapter(Context context, List<T> items) {
		this.items = items;
	}

	public int size() {
		return items == null ? 0 : items.size();
	}

	public T getItem(int index) {
		return items == null ? null : items.get(index);
	}
	
	/**
	 * Adds nothing for a null or empty list. Items whose createView returns null are skipped, and
	 * createLayoutParams is never called for them.
	 */
	public void addViewsTo(V layout) {
		if (size() == 0) {
			return;
		}
		for (int i = 0; i < size(); i++) {
			View view = createView(i);
			if (view == null) continue;
			layout.addView(view, createLayoutParams(i));
		}
	}
}
