/*
 * Single draw callback; the layout implements it to paint its focus frame onto the given Canvas.
 */
package base.nview;

import android.graphics.Canvas;

public interface IFocusView {
	public void onMyDraw(Canvas canvas);
}
