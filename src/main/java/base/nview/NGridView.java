/*
 * GridView that ignores key input: every key hook returns false, so keys fall through to its
 * parent instead of moving the grid selection. Children take focus before the grid does.
 */
package base.nview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 屏蔽按键事件的GridView
 */
public class NGridView extends GridView {

	public NGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	public NGridView(Context context) {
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
		// Returning false here also keeps key events from reaching any child of the grid.
		return false;
	}
}
