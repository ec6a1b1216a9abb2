/*
 * Draws the pointer bitmap across the view's bounds and turns it with a view animation to show a
 * reading. rotateDegree picks a target angle from banded ranges of the reading and then calls
 * startAnimation. startAnimation rotates the view about its centre from fromDegree to degree and
 * keeps the end pose. When that animation ends, fromDegree takes the target, so each sweep starts
 * where the last one stopped. resetView puts both angles back and drops the kept rotation, and
 * setViewISvIsVisible turns the bitmap drawing off or on.
 */
package com.dalvino.view.cesu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import base.utils.ImageLoaderUtil;

import com.dalvino.R;

/**
 * Rotating pointer. rotateDegree turns a reading into an angle, then animates from the previous
 * angle to it.
 */
public class PointerView extends BaseView {

    private static String TAG = "PointerView";

    private Rect iRect = new Rect();

    private Context context;

    /**
     * Start angle of the next sweep; it is set to the target when each animation ends and to -20
     * by resetView.
     */
    private float fromDegree = 0;
    /**
     * Target angle in degrees set by rotateDegree; it is left unchanged when a reading falls
     * outside every band.
     */
    private float degree = 0;

    /**
     * Pivot fractions are relative to the view's own size, so 0.5 and 0.5 turn the pointer about
     * its centre.
     */
    private float pivotYValue = (float) 0.5;
    private float pivotXValue = (float) 0.5;

    /**
     * When true, onDraw skips the bitmap and the view draws nothing of its own.
     */
    private boolean isVisible = false;
    /**
     * Only a zero reading sets this, and it makes the next sweep take zero time, so the pointer
     * jumps to its rest angle.
     */
    private boolean isFirst = false;

    public PointerView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        int width = super.getWidth();
        int height = super.getHeight();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        // The destination rectangle is the full view, so the bitmap is scaled to the view's size
        // whatever its own size is.
        iRect.left = 0;
        iRect.top = 0;
        iRect.right = width;
        iRect.bottom = height;
        if (!isVisible) {
            Bitmap bitmap=ImageLoaderUtil.loadResourceBitmap (R.drawable.cesu_point);
            if (bitmap!=null) {
                canvas.drawBitmap(bitmap,null, iRect, paint);
            }
        }
    }

    public void startAnimation() {
        // The two angles are passed as float values, so later changes to the fields do not alter
        // this animation.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegree,
                degree, Animation.RELATIVE_TO_SELF, pivotXValue,
                Animation.RELATIVE_TO_SELF, pivotYValue);

        if (isFirst) {
            // Zero duration moves the pointer straight to the target, so the interpolator has no
            // visible effect here.
            rotateAnimation.setDuration(0);
            rotateAnimation.setInterpolator(new AccelerateInterpolator());
        } else {
            // Every sweep after a nonzero reading turns at a constant rate over 500 ms.
            rotateAnimation.setDuration(500);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        // Fill-after keeps the pointer at the end angle once the animation finishes; without it
        // the view would snap back to the unrotated bitmap.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Moves the field one degree toward the target; the running animation keeps the
                // start angle it was built with.
                if (fromDegree > degree) {
                    if (fromDegree != degree) {
                        fromDegree = fromDegree - 1;
                    }
                } else if (fromDegree < degree) {
                    if (fromDegree != degree) {
                        fromDegree = fromDegree + 1;
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Records where the pointer now rests, so the next rotateDegree call sweeps from
                // here.
                fromDegree = degree;
            }
        });
        // View.startAnimation replaces any animation still running on this view.
        startAnimation(rotateAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Maps the measured value onto the dial: each range has a base angle plus 6-degree steps.
    public void rotateDegree(float progress) {

        // A zero reading rests the pointer at -17 degrees and turns on the instant jump.
        if (progress == 0) {
            degree = -17;
            isFirst = true;
        } else if (progress > 0 && progress <= (float) 0.25) {
            // Each band works the same way: a base angle plus 6, 12, 18, 24 or 30 for the fifth of
            // the band the reading falls in. For example, 0.12 lies in (0.1, 0.15], which gives
            // -17 + 18 = 1 degree.
            degree = -17;
            isFirst = false;

            // The thresholds here are double literals while progress is a float, so a reading of
            // exactly 0.05f compares just above 0.05 and lands in the next step, which adds 12.
            if (progress > 0 && progress <= 0.05) {
                degree += 6;
            } else if (progress > 0.05 && progress <= 0.1) {
                degree += (float) (12);
            } else if (progress > 0.1 && progress <= 0.15) {
                degree += (float) (12 + 6);
            } else if (progress > 0.15 && progress <= 0.2) {
                degree += (float) (12 + 12);
            } else if (progress > 0.2 && progress <= (float) (0.25)) {
                degree += (float) (12 + 18);
            }

        } else if (progress > 0.25 && progress <= 0.5) {
            degree = 10;
            isFirst = false;

            if (progress > 0.25 && progress <= 0.3) {
                degree += 6;
            } else if (progress > 0.3 && progress <= 0.35) {
                degree += (float) (12);
            } else if (progress > 0.35 && progress <= 0.4) {
                degree += (float) (12 + 6);
            } else if (progress > 0.4 && progress <= 0.45) {
                degree += (float) (12 + 12);
            } else if (progress > 0.45 && progress <= (float) (0.5)) {
                degree += (float) (12 + 18);
            }

        } else if (progress > 0.5 && progress <= 1) {
            degree = 35;
            isFirst = false;

            if (progress > 0.5 && progress <= 0.6) {
                degree += 6;
            } else if (progress > 0.6 && progress <= 0.7) {
                degree += (float) (12);
            } else if (progress > 0.7 && progress <= 0.8) {
                degree += (float) (12 + 6);
            } else if (progress > 0.8 && progress <= 0.9) {
                degree += (float) (12 + 12);
            } else if (progress > 0.9 && progress <= (float) (1.0)) {
                degree += (float) (12 + 18);
            }

        } else if (progress > 1 && progress <= 2) {
            // For example, 1.5 lies in (1.4, 1.6], which gives 60 + 18 = 78 degrees.
            degree = 60;
            isFirst = false;

            if (progress > 1 && progress <= 1.2) {
                degree += 6;
            } else if (progress > 1.2 && progress <= 1.4) {
                degree += (float) (12);
            } else if (progress > 1.4 && progress <= 1.6) {
                degree += (float) (12 + 6);
            } else if (progress > 1.6 && progress <= 1.8) {
                degree += (float) (12 + 12);
            } else if (progress > 1.8 && progress <= (float) (2.0)) {
                degree += (float) (12 + 18);
            }

        } else if (progress > 2 && progress <= 4) {
            degree = 80;
            isFirst = false;

            if (progress > 2 && progress <= 2.4) {
                degree += 6;
            } else if (progress > 2.4 && progress <= 2.8) {
                degree += (float) (12);
            } else if (progress > 2.8 && progress <= 3.2) {
                degree += (float) (12 + 6);
            } else if (progress > 3.2 && progress <= 3.6) {
                degree += (float) (12 + 12);
            } else if (progress > 3.6 && progress <= (float) 4.0) {
                degree += (float) (12 + 18);
            }

        } else if (progress > 4 && progress <= 6) {
            degree = 106;
            isFirst = false;

            if (progress > 4 && progress <= 4.4) {
                degree += 6;
            } else if (progress > 4.4 && progress <= 4.8) {
                degree += (float) (12);
            } else if (progress > 4.8 && progress <= 5.2) {
                degree += (float) (12 + 6);
            } else if (progress > 5.2 && progress <= 5.6) {
                degree += (float) (12 + 12);
            } else if (progress > 5.6 && progress <= (float) 6.0) {
                degree += (float) (12 + 18);
            }
        } else if (progress > 6 && progress <= 10) {

            degree = 126;
            isFirst = false;

            if (progress > 6 && progress <= 6.8) {
                degree += 6;
            } else if (progress > 6.8 && progress <= 7.6) {
                degree += (float) (12);
            } else if (progress > 7.6 && progress <= 8.4) {
                degree += (float) (12 + 6);
            } else if (progress > 8.4 && progress <= 9.2) {
                degree += (float) (12 + 12);
            } else if (progress > 9.2 && progress <= 10) {
                degree += (float) (12 + 18);
            }
        } else if (progress > 10 && progress <= 20) {
            // For example, 15 lies in (14, 16], which gives 150 + 18 = 168 degrees.
            degree = 150;
            isFirst = false;

            if (progress > 10 && progress <= 12) {
                degree += 6;
            } else if (progress > 12 && progress <= 14) {
                degree += (float) (12);
            } else if (progress > 14 && progress <= 16) {
                degree += (float) (12 + 6);
            } else if (progress > 16 && progress <= 18) {
                degree += (float) (12 + 12);
            } else if (progress > 18 && progress <= 20) {
                degree += (float) (12 + 18);
            }
        } else if (progress > 20 && progress <= 50) {
            degree = 175;
            isFirst = false;

            if (progress > 20 && progress <= 26) {
                degree += 6;
            } else if (progress > 26 && progress <= 32) {
                degree += (float) (12);
            } else if (progress > 32 && progress <= 38) {
                degree += (float) (12 + 6);
            } else if (progress > 38 && progress <= 44) {
                degree += (float) (12 + 12);
            } else if (progress > 44 && progress <= 50) {
                degree += (float) (12 + 18);
            }
        } else if (progress > 50 && progress <= 100) {
            // In the top band a reading of 100 gives 200 + 30 = 230 degrees, the largest angle
            // this method sets.
            degree = 200;
            isFirst = false;

            if (progress > 50 && progress <= 60) {
                degree += 6;
            } else if (progress > 60 && progress <= 70) {
                degree += (float) (12);
            } else if (progress > 70 && progress <= 80) {
                degree += (float) (12 + 6);
            } else if (progress > 80 && progress <= 90) {
                degree += (float) (12 + 12);
            } else if (progress > 90 && progress <= 100) {
                degree += (float) (12 + 18);
            }
        }

        // A reading below zero, above 100 or NaN matches no band, so degree and isFirst keep their
        // previous values and the sweep heads to the old target.
        startAnimation();
    }

    /**
     * clearAnimation drops the rotation kept by fill-after, so the pointer draws unrotated. The
     * next rotateDegree call then sweeps from -20.
     */
    public void resetView() {
        fromDegree = -20;
        degree = 0;
        // Clearing the flag makes onDraw draw the pointer bitmap again.
        isVisible = false;
        this.clearAnimation();
        setVisibility(VISIBLE);
    }

    public void setViewISvIsVisible(boolean isVisible) {

        this.isVisible = isVisible;
        // postInvalidate schedules a redraw and can be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

}
