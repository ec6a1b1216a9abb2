package base.nview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import common.callback.Paintable;

public class NView extends View {

	public NView(Context context) {
		super(context);
	}
	
	private Paintable paintable;
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(paintable!=null){
			paintable.paint(canvas);
		}
	}

	public void setPaintable(Paintable paintable) {
		this.paintable = paintable;
	}
}
