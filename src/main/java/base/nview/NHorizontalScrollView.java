/*
 * HorizontalScrollView that never takes focus or handles keys itself and hides both scrollbars. It
 * forwards touch events it handles to an optional TouchListener and every scroll change to an
 * optional ScrollListener.
 */
package base.nview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import base.listener.ScrollListener;
import base.listener.TouchListener;

/**
 * 屏蔽按键事件的HorizontalScrollView
 */
public class NHorizontalScrollView extends HorizontalScrollView {

	public NHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NHorizontalScrollView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Called from both constructors, so every instance starts unfocusable with hidden scrollbars.
	 */
	private void init(){
		setFocusable(false);
		setFocusableInTouchMode(false);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		//滚动条  
		setScrollbarFadingEnabled(true); 
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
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
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only events that reach this view's own onTouchEvent are reported, not ones a child
		// consumed, and the listener runs before scrolling.
		if(touched!=null){
			touched.touched(e);
		}
		return super.onTouchEvent(e);
	}
	
	
	private ScrollListener scrolled;
	private TouchListener touched;
	
	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		// The listener sees the new and old offsets after the base class has updated its scroll
		// state.
		super.onScrollChanged(left, top, oldLeft, oldTop);
		if(scrolled!=null){
			scrolled.scrolled(left, top, oldLeft, oldTop);
		}
		
	}
	

	public void setScrolled(ScrollListener scrolled) {
		this.scrolled = scrolled;
	}

	public void setTouched(TouchListener touched) {
		this.touched = touched;
	}
}
