/*
 * ViewPager that ignores key input and, once a BaseAdaptor is set, sends every touch event to the
 * current page's view instead of through its own dispatch.
 */
package base.nview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏蔽按键事件的ViewPager，触摸事件交给当前页
 */
public class NViewPager extends ViewPager {

	public NViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	public NViewPager(Context context) {
		super(context);
		super.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	/**
	 * 屏蔽按键按下
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 屏蔽按键抬起
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 屏蔽KeyEvent
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(pagerAdapter!=null){
			// The adaptor's item at the current index is taken as the page view and must be a View
			// for the cast to succeed.
			View v=(View)pagerAdapter.getItem(super.getCurrentItem());
			// The pager's own dispatch is skipped, so it does not handle touch swipes while an
			// adaptor is set.
			return v.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private BaseAdaptor pagerAdapter;

	/**
	 * Passing null restores the normal ViewPager touch handling.
	 */
	public void setPagerAdapter(BaseAdaptor pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}
}
