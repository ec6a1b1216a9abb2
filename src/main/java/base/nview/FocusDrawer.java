package base.nview;

import android.graphics.Canvas;

/**
 * 焦点框绘制器
 * 
 */
public interface FocusDrawer {
	/**
	 * 绘制焦点框
	 * 
	 * @param canvas
	 */
	void drawFocus(Canvas canvas);
}
