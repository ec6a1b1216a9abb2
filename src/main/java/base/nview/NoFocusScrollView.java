/*
 * A ScrollView that never takes focus itself and turns down all key input, so arrow keys do not
 * scroll it, while touch input still goes through normal dispatch.
 */
package base.nview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoFocusScrollView extends ScrollView {

	public NoFocusScrollView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setFocusable(false);
		setFocusableInTouchMode(false);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setScrollbarFadingEnabled(true);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
		
	}
	
	@Override	
	public boolean onKeyUp(int keyCode, KeyEvent event) {		
		return false;
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning false without calling super also keeps key events from reaching any
		// descendant, not only this view.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

}
