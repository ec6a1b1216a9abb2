/*
 * View whose drawing is delegated to a PaintListener; with none set, onDraw draws nothing.
 */
package base.nview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import base.listener.PaintListener;

public class NView extends View {

	public NView(Context context) {
		super(context);
	}
	
	private PaintListener paintable;
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(paintable!=null){
			paintable.paint(canvas);
		}
	}

	public void setPaintable(PaintListener paintable) {
		this.paintable = paintable;
	}
}
