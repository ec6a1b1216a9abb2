/*
 * Hosts a background child that fills the layout and paints a filled rounded rectangle in a chosen
 * colour with chosen corner radii. The two framework constructors pass colour 0, which is fully
 * transparent in Android's ARGB format, and radii 0, so only the three-argument constructor gives
 * a visible background.
 */
package base.nview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import base.layout.AutoLayout;

public class BackColorRelativeLayout extends RelativeLayout {
    private BackView mBackView;

    public BackColorRelativeLayout(Context context) {
        super(context);
        initView(0, 0, 0);
    }

    public BackColorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(0, 0, 0);
    }

    public BackColorRelativeLayout(Context context, int color, float rx, float ry) {
        super(context);
        initView(color, rx, ry);
    }

    private void initView(int color, float rx, float ry) {
        mBackView = new BackView(getContext(), color, rx, ry);
        // Added as the first child, so RelativeLayout draws it beneath every child added
        // afterwards.
        addView(mBackView, AutoLayout.layoutParams(0, 0, -1, -1, false));
    }

    private static class BackView extends View {
        private float mRx;
        private float mRy;
        private Paint mPaint;
        private int mColor;

        public BackView(Context context) {
            super(context);
        }

        public BackView(Context context, int color, float rx, float ry) {
            super(context);
            mColor = color;
            mRx = rx;
            mRy = ry;
            mPaint = new Paint();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mPaint.setColor(mColor);
            // The rectangle is rebuilt from the current width and height on each draw, so it
            // follows size changes; mRx and mRy are the corner radii.
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rectF, mRx, mRy, mPaint);
        }
    }

}
