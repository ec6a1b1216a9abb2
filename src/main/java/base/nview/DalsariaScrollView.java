/*
 * A ScrollView that never takes focus itself and does not act on keys: dispatchKeyEvent returns
 * false without calling super, so key events sent through it are not passed to its descendants,
 * and onKeyDown and onKeyUp do not scroll. Touch handling and scrolling are left to ScrollView,
 * with scroll bars off.
 */
package base.nview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class DalsariaScrollView extends ScrollView {
    public DalsariaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        // Descendants are offered focus first, and the view itself is not focusable, so focus can
        // only rest on a child.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setScrollbarFadingEnabled(true); // 滚动条不使用时淡出
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public DalsariaScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DalsariaScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public DalsariaScrollView(Context context) {
        super(context);
        init();
    }
}
