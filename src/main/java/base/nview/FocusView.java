/*
 * A view with no behaviour of its own whose onDraw hands its canvas to a pluggable FocusDrawer;
 * with no drawer set it draws nothing.
 */
package base.nview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * 浮框视图
 */
public class FocusView extends View {
	public FocusView(Context context) {
		super(context);
		setupView(context);
	}

	/**
	 * 初始化View
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	private void setupView(Context context) {
	}

	/**
	 * 由焦点框绘制器绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (focusDrawer != null) {
			focusDrawer.drawFocus(canvas);
		}
	}

	private FocusDrawer focusDrawer;

	public void setIFocusView(FocusDrawer drawer) {
		this.focusDrawer = drawer;
	}

	public void setIFocusView(IFocusView view) {
		// Adapts an IFocusView by using its onMyDraw method as the drawer.
		this.focusDrawer = view::onMyDraw;
	}
}
