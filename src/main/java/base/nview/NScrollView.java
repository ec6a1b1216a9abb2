/*
 * ScrollView that ignores key input, reports every incoming touch event to an optional
 * TouchListener and each scroll change to an optional ScrollListener. Children take focus before
 * the scroll view does.
 */
package base.nview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import base.listener.ScrollListener;
import base.listener.TouchListener;

/**
 * 屏蔽按键事件的ScrollView
 */
public class NScrollView extends ScrollView {

	public NScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	public NScrollView(Context context) {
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
		// Hooking dispatch means the listener sees every event, including ones a child goes on to
		// consume, before normal handling.
		if(touched!=null){
			touched.touched(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private ScrollListener scrolled;
	private TouchListener touched;
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrolled!=null){
			scrolled.scrolled(l, t, oldl, oldt);
		}
		
	}
	
	

	public void setScrolled(ScrollListener scrolled) {
		this.scrolled = scrolled;
	}

	public void setTouched(TouchListener touched) {
		this.touched = touched;
	}
}
