/*
 * ListView that ignores key input and never intercepts touches, so children receive whole
 * gestures. Children take focus before the list does.
 */
package base.nview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 屏蔽按键事件的ListView
 */
public class NListView extends ListView {

	public NListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	public NListView(Context context) {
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
	 * 不拦截触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no interception the list scrolls only from touch events that its children leave
		// unconsumed.
		return false;
	}

	/**
	 * 屏蔽KeyEvent
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}
}
