/*
 * Puts a sliding, stretchable focus frame over the items of a relative layout and scrolls the row
 * sideways to keep the focused item in view. bind registers a frame view and the item children;
 * after that, the overridden focus callbacks record the old and new item bounds. The frame then
 * either jumps to the new item, or a background thread steps the shared pos* edges toward the
 * target* edges and redraws the frame view on each step. Each draw cuts the frame bitmap into four
 * corners and four edges and stretches them to those edges. Key events are examined before the
 * IME: they are reported to listeners, the frame is hidden when focus leaves the items, and
 * Scroller moves are started. Touch drags scroll the content directly, within its measured width.
 */
package base.nview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import base.utils.DimenUtils;

import base.listener.ItemClickListener;
import base.listener.ViewClickListener;
import base.listener.ViewOutListener;

import com.sony.dalvino.R;

public class DalsariaMoveLayout extends DalsariaBaseRelativeLayout {

    private final String TAG = DalsariaMoveLayout.class.getSimpleName();

    /**
     * Drives the horizontal scrolls started by key moves; it is created at the end of bind, so the
     * scroll methods need bind to have run first.
     */
    private Scroller scroller;
    private Canvas canvas;
    private int cursorResId;
    private Bitmap cursorBitmap;
    /**
     * Number of passes a slide is split into; sleep is the pause per pass in milliseconds, so a
     * slide and the scale animations last about 20 * 5 = 100 ms.
     */
    private double count = 20;
    private int sleep = 5;

    /**
     * Edges the frame is heading for, in this layout's child coordinates, already widened by the
     * scale growth; written on the UI thread and read by the slide thread.
     */
    private volatile int targetLeft, targetTop, targetRight, targetBottom;
    /**
     * Bounds of the item that last lost focus, set by childLoseFocus and widened in place by
     * childHasFocus before a slide starts from them.
     */
    private int lastLeft, lastTop, lastRight, lastBottom;
    /**
     * Per-pass distance of each edge, (target - last) / count; for example last 100 and target 300
     * give 10 px per pass.
     */
    private volatile double stepLeft, stepTop, stepRight, stepBottom;
    /**
     * Edges the frame is drawn at right now; updateCursor reads them and the slide thread moves
     * them.
     */
    private volatile int posLeft, posTop, posRight, posBottom;
    /**
     * Counts the frame's moves; a slide thread stops once a newer move has started.
     */
    private volatile int moveCount;
    //动态draw which增加的边框
    private int cornerLength;// 原边框的长度
    private int scaledCornerLength; // 缩放到的长度
    //分别为原图的大小 宽 和 高
    private int cursorWidth;
    private int cursorHeight;
    //屏幕上的控件框架的大小
    private int screenWidth;
    private int screenHeight;
    //边框对于 组件x轴的偏移量
    private int leftOffset;
    //边框对于 组件y轴的偏移量
    private int topOffset;
    //边框对于 组件x轴的偏移量
    private int rightOffset;
    //边框对于 组件y轴的偏移量
    private int bottomOffset;


    /**
     * True while focus is outside the items; nothing is drawn then, and the next focus gain jumps
     * the frame instead of sliding it.
     */
    private boolean isFocusOut = true;
    /**
     * True until the first placement after initFocus, so that placement jumps.
     */
    private boolean isFirst = true;
    /**
     * When set, the focused item animates up to scaleRate and the item losing focus animates back
     * to 1.
     */
    private boolean isScale = false;


    private float scaleRate = 1;
    /**
     * Item children keyed by their child index. addCursor appends the frame view as the last child
     * before recordChild runs, so the keys run 0..n-1 with no gaps and get(i) in the loops below
     * reaches every item.
     */
    private SparseArray<View> childArray = new SparseArray<>();

    /**
     * Horizontal scroll offset kept by the key scrolls; scrollX_left starts from it and clamps to
     * it, so a left scroll never takes it below zero.
     */
    private int scrollRange = 0;
    private int leftMargin = 0;
    private int rightMargin = 0;
    private boolean isMoveWithAnimation = true;

    private boolean isChildAllFocus = false;

    private int selectPosition = 0;
    private int direction;
    private float moveX = 0, moveY = 0;
    private float pressX = 0, pressY = 0;

    private float upX = 0, upY = 0;
    private float downX, downY;
    private boolean isTouchMove = false;
    /**
     * Sum of drag distances applied by touch, kept strictly between 0 and contentLength -
     * screenWidth when a scroll happens.
     */
    private int touchMoveRange = 0;
    /**
     * Largest right edge among the items seen in onMeasure; it only ever grows.
     */
    private int contentLength;

    private boolean isShowFocus = true;

    /**
     * Reused for every piece of the frame, so drawing allocates nothing.
     */
    private Rect src=new Rect();
    private Rect dst=new Rect();

    /**
     * When set, dispatchKeyEventPreIme consumes every key before the children or the IME see it.
     */
    private boolean isBlockEvent = false;


    public DalsariaMoveLayout(Context context) {
        super(context);
    }

    public DalsariaMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 用于推动边框，绘制第一帧初始边框
     */
    private void addCursor(int resid) {
        this.cursorResId = resid;
        // Decoded once here; updateCursor cuts all eight frame pieces out of this bitmap.
        cursorBitmap = BitmapFactory.decodeResource(getResources(), resid);
        focusView = new FocusView(getContext());
        focusView.setTag(FOCUSVIEW_TAG);
        focusView.setBackgroundResource(R.color.transparent);
        // Appended after the layout's own children, so it draws above them and recordChild can
        // skip it by its tag.
        this.addView(focusView);
        focusView.setIFocusView(new IFocusView() {
            @Override
            public void onMyDraw(Canvas canvas) {
                // While focus is outside the items, nothing is drawn, so the frame disappears even
                // if this view stays visible.
                if (!isFocusOut) {
                    updateCursor(canvas);
                }
            }
        });

    }

    /**
     * 按四个角和四条边分块绘制边框
     */
    private void updateCursor(Canvas canvas) {
        //边框左上角图片的位置
        src.left = 0;
        src.top = 0;
        src.right = cornerLength;
        src.bottom = cornerLength;
        //边框左上角在画布上的位置
        dst.left = posLeft - leftOffset;
        dst.top = posTop - topOffset;
        dst.right = posLeft + scaledCornerLength - leftOffset;
        dst.bottom = posTop + scaledCornerLength - topOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, null);

        //边框右上角图片的位置
        src.left = cursorWidth - cornerLength;
        src.top = 0;
        src.right = cursorWidth;
        src.bottom = cornerLength;
        // Right and bottom offsets are added rather than subtracted, so every offset widens the
        // frame outward.
        dst.left = posRight - scaledCornerLength + rightOffset;
        dst.top = posTop - topOffset;
        dst.right = posRight + rightOffset;
        dst.bottom = posTop + scaledCornerLength - topOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, null);

        //边框左下角图片的位置
        src.left = 0;
        src.top = cursorHeight - cornerLength;
        src.right = cornerLength;
        src.bottom = cursorHeight;
        //边框左下角在画布上的位置
        dst.left = posLeft - leftOffset;
        dst.top = posBottom - scaledCornerLength + bottomOffset;
        dst.right = posLeft + scaledCornerLength - leftOffset;
        dst.bottom = posBottom + bottomOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, null);

        //边框右下角图片的位置
        src.left = cursorWidth - cornerLength;
        src.top = cursorHeight - cornerLength;
        src.right = cursorWidth;
        src.bottom = cursorHeight;
        //边框右下角在画布上的位置
        dst.left = posRight - scaledCornerLength + rightOffset;
        dst.top = posBottom - scaledCornerLength + bottomOffset;
        dst.right = posRight + rightOffset;
        dst.bottom = posBottom + bottomOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, null);

        //边框左边中间的位置
        src.left = 0;
        src.top = cornerLength;
        src.right = cornerLength;
        src.bottom = cursorHeight - cornerLength;
        //边框左边中间部分在画布上的位置
        dst.left = posLeft - leftOffset;
        // Edge pieces are stretched over the span between two corners, which lets the frame fit
        // any item size; the centre region of the bitmap is never drawn.
        dst.top = posTop + scaledCornerLength - topOffset;
        dst.right = posLeft + scaledCornerLength - leftOffset;
        dst.bottom = posBottom - scaledCornerLength + bottomOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, null);

        //边框上边中间位置
        src.left = cornerLength;
        src.top = 0;
        src.right = cursorWidth - cornerLength;
        src.bottom = cornerLength;
        //边框上边中间部分在画布上的位置
        dst.left = posLeft + scaledCornerLength - leftOffset;
        dst.top = posTop - topOffset;
        dst.right = posRight - scaledCornerLength + rightOffset;
        dst.bottom = posTop + scaledCornerLength - topOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, null);

        //边框右边中间位置
        src.left = cursorWidth - cornerLength;
        src.top = cornerLength;
        src.right = cursorWidth;
        src.bottom = cursorHeight - cornerLength;
        //边框右边中间部分在画布上的位置
        dst.left = posRight - scaledCornerLength + rightOffset;
        dst.top = posTop + scaledCornerLength - topOffset;
        dst.right = posRight + rightOffset;
        dst.bottom = posBottom - scaledCornerLength + bottomOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, null);

        //边框下边中间位置
        src.left = cornerLength;
        src.top = cursorHeight - cornerLength;
        src.right = cursorWidth - cornerLength;
        src.bottom = cursorHeight;
        dst.left = posLeft + scaledCornerLength - leftOffset;
        dst.top = posBottom - scaledCornerLength + bottomOffset;
        dst.right = posRight - scaledCornerLength + rightOffset;
        dst.bottom = posBottom + bottomOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, null);
    }

    /**
     * 根据焦点的变化动态更新边框
     */
    @Override
    protected void childHasFocus(View view) {
        // Undoes recordView, so every item becomes focusable again once focus is back inside.
        if (!isChildAllFocus) {
            focusChild();
        }
        // Reshows a frame view hidden when focus left, unless showing the frame is switched off.
        if (focusView != null && focusView.getVisibility() != View.VISIBLE && isShowFocus) {
            focusView.setVisibility(VISIBLE);
        }
        //当前组件缩放后每边的增量
        float growX = (scaleRate - 1) * (view.getRight() - view.getLeft()) / 2;
        float growY = (scaleRate - 1) * (view.getBottom() - view.getTop()) / 2;
        //当前组件的缩放 改变 边框大小的计算
        targetLeft = (int) (view.getLeft() - growX);
        targetTop = (int) (view.getTop() - growY);
        targetRight = (int) (view.getRight() + growX);
        targetBottom = (int) (view.getBottom() + growY);

        //上个组件的缩放 改变 边框大小的计算
        float lastGrowX = (scaleRate - 1) * (lastRight - lastLeft) / 2;
        float lastGrowY = (scaleRate - 1) * (lastBottom - lastTop) / 2;
        //设置边框大小
        lastLeft = (int) (lastLeft - lastGrowX);
        lastTop = (int) (lastTop - lastGrowY);
        lastRight = (int) (lastRight + lastGrowX);
        lastBottom = (int) (lastBottom + lastGrowY);
        //计算坐标步骤
        stepLeft = (targetLeft - lastLeft) / count;
        stepTop = (targetTop - lastTop) / count;
        stepRight = (targetRight - lastRight) / count;
        stepBottom = (targetBottom - lastBottom) / count;
        if (isScale) {
            enlarge(view);
        }
        // Slides only when the frame was already placed inside the layout and animation is on.
        if (!(isFirst) && !(isFocusOut) && isMoveWithAnimation) {
            // Each slide keeps its own number; a later move increments moveCount, and the older
            // thread's loop ends at its next check.
            final int move = ++moveCount;
            // A new slide starts from the previous item's frame, not from wherever a running slide
            // had got to.
            posLeft = lastLeft;
            posTop = lastTop;
            posRight = lastRight;
            posBottom = lastBottom;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs until all four edges sit exactly on the target, or a newer move starts.
                    // Each pass redraws through postInvalidate, because this is not the UI thread.
                    while (move == moveCount && !(posLeft == targetLeft && posTop == targetTop
                            && posRight == targetRight && posBottom == targetBottom)) {
                        final int Tleft = Math.abs(targetLeft - posLeft);
                        final int Ttop = Math.abs(targetTop - posTop);
                        final int Tright = Math.abs(targetRight - posRight);
                        final int Tbottom = Math.abs(targetBottom - posBottom);

                        // An edge snaps to the target when the remaining gap is smaller than one
                        // step. Otherwise ceil or floor rounds away from zero, so the edge moves
                        // at least 1 px per pass: step 0.75 from 0 toward 15 gives 1, 2, …, 15. An
                        // edge with step 0 already sits on its target and stays there.
                        if (Tleft < Math.abs(stepLeft)) {
                            posLeft = targetLeft;
                        } else if (stepLeft >= 0) {
                            posLeft = (int) Math.ceil(posLeft + stepLeft);
                        } else {
                            posLeft = (int) Math.floor(posLeft + stepLeft);
                        }

                        if (Ttop < Math.abs(stepTop)) {
                            posTop = targetTop;
                        } else if (stepTop >= 0) {
                            posTop = (int) Math.ceil(posTop + stepTop);
                        } else {
                            posTop = (int) Math.floor(posTop + stepTop);
                        }

                        if (Tright < Math.abs(stepRight)) {
                            posRight = targetRight;
                        } else if (stepRight >= 0) {
                            posRight = (int) Math.ceil(posRight + stepRight);
                        } else {
                            posRight = (int) Math.floor(posRight + stepRight);
                        }

                        if (Tbottom < Math.abs(stepBottom)) {
                            posBottom = targetBottom;
                        } else if (stepBottom >= 0) {
                            posBottom = (int) Math.ceil(posBottom + stepBottom);
                        } else {
                            posBottom = (int) Math.floor(posBottom + stepBottom);
                        }

                        focusView.postInvalidate();
                        try {
                            // The pause between passes sets the pace, so a slide takes about count
                            // passes of sleep ms each.
                            Thread.sleep(sleep);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            // The first placement, a return from outside the layout, or a move with animation off
            // jumps straight to the target, stops a running slide and clears both flags.
            moveCount++;
            isFirst = false;
            isFocusOut = false;
            posLeft = targetLeft;
            posTop = targetTop;
            posRight = targetRight;
            posBottom = targetBottom;
            if (focusView != null)
                focusView.postInvalidate();
        }
    }

    /**
     * 组件失去焦点的情况
     *
     * @param view 失去焦点的组件
     */
    @Override
    protected void childLoseFocus(View view) {
        // Raw, unscaled bounds; childHasFocus widens them by scaleRate before a slide uses them as
        // its start.
        lastLeft = view.getLeft();
        lastTop = view.getTop();
        lastRight = view.getRight();
        lastBottom = view.getBottom();
        if (isScale) {
            shrink(view);
        }
    }

    private void enlarge(View view) {
        // Raises the item above its siblings so its larger size overlaps them, then raises the
        // frame view so the frame still draws on top.
        view.bringToFront();
        view.requestLayout();
        view.postInvalidate();
        focusView.bringToFront();
        focusView.postInvalidate();
        AnimatorSet animatorSet = new AnimatorSet();
        // Scales from 1 to scaleRate around the view's pivot, its centre by default, which matches
        // the growX and growY added to each side of the frame.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scaleRate);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scaleRate);
        // Lasts count * sleep, 100 ms with the defaults, about as long as a slide.
        animatorSet.setDuration((long) (this.count * sleep));
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    private void shrink(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // With a single value the animator starts from the item's current scale, so a
        // half-finished enlarge shrinks from where it stands.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f});
        animatorSet.setDuration((long) (this.count * sleep));
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    public void UnfocusChild() {
        // Keeps focus search out of the items; with isChildAllFocus false, the next key event or
        // focus gain makes them focusable again.
        for (int i = 0; i < childArray.size(); i++) {
            childArray.get(i).setFocusable(false);
        }
        isChildAllFocus = false;
    }

    public void focusChild() {
        // Also focusable in touch mode, so a tap can give an item focus.
        for (int i = 0; i < childArray.size(); i++) {
            View view = childArray.get(i);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
        isChildAllFocus = true;
    }


    public void bind(int resId, int cornerLength, int cursorWidth, int cursorHeight,
                     int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        // Order matters here. The frame view must be added before recordChild, which skips it by
        // tag, and childArray must be filled before initFocus makes item 0 the only focusable
        // item. cornerLength, cursorWidth and cursorHeight are bitmap pixels; the offsets are
        // layout pixels.
        super.bindEvent();
        addCursor(resId);
        recordChild();
        initFocus();
        this.cornerLength = cornerLength;
        this.scaledCornerLength = cornerLength;
        this.cursorWidth = cursorWidth;
        this.cursorHeight = cursorHeight;
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
        this.rightOffset = rightOffset;
        this.bottomOffset = bottomOffset;
        scroller = new Scroller(getContext());
    }

    public void bind(int resId, int cornerLength, int scaledCornerlength, int cursorWidth, int cursorHeight,
                     int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        // Binds with scaledCornerLength equal to cornerLength, then overrides it.
        bind(resId, cornerLength, cursorWidth, cursorHeight, leftOffset, topOffset, rightOffset, bottomOffset);
        this.scaledCornerLength = scaledCornerlength;
    }

    private void recordChild() {
        // Keys and view ids both become the child index, replacing any ids the children had. The
        // click listener forwarding to itemListener is attached only if that listener was set
        // before this runs.
        childArray.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(FOCUSVIEW_TAG)) {

            } else {
                childArray.put(i, child);
                child.setId(i);
                if (itemListener != null)
                    child.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onItemClick(v);
                        }
                    });
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each item, pins its layout size to the measured size, and widens contentLength
        // to the furthest right edge from the last layout pass; these edges are 0 before the first
        // layout.
        int itemLeft;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(FOCUSVIEW_TAG)) {

            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                params.width = child.getMeasuredWidth();
                params.height = child.getMeasuredHeight();
                itemLeft = child.getLeft() + child.getWidth();
                if (contentLength < itemLeft) {
                    contentLength = itemLeft;
                }
            }
        }

        // The frame view spans the whole content plus margins, so the frame can be drawn over any
        // item, including items scrolled off screen.
        if (focusView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(contentLength + leftMargin + rightMargin,
                    MeasureSpec.getSize(heightMeasureSpec));
            focusView.setLayoutParams(lp);
            focusView.setBackgroundResource(R.color.transparent);
        }
        // The sum is passed as the width spec unchanged; it has no mode bits, so it reads as
        // MeasureSpec.UNSPECIFIED with that size.
        super.onMeasure(contentLength + leftMargin + rightMargin, heightMeasureSpec);
    }

    public void clear() {
        // Hides the frame view; childHasFocus shows it again on the next focus gain if isShowFocus
        // is set.
        if (focusView == null)
            return;
        focusView.setVisibility(GONE);
    }

    @Override
    public void computeScroll() {
        // Applies the Scroller's current x on each frame. Negative positions, which scrollX_right
        // can start from, are not applied, and postInvalidate keeps frames coming until the scroll
        // ends.
        if (scroller != null && scroller.computeScrollOffset()) {
            if (scroller.getCurrX() >= 0)
                scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Every item except view becomes unfocusable, so focus coming back into the layout can
     * only land on view.
     */
    public void recordView(View view) {
        for (int i = 0; i < childArray.size(); i++) {
            if (view != childArray.get(i))
                childArray.get(i).setFocusable(false);
        }
        this.isChildAllFocus = false;
    }

    private void leftMove(View view) {
        // Runs only for a left key. If the item about to get focus lies left of the visible area
        // (its screen x minus leftMargin is negative), the content scrolls back by that item's
        // width. If no other view lies to the left, the current item is checked the same way.
        if (direction != View.FOCUS_LEFT) {
            return;
        }
        View focusView = view.focusSearch(View.FOCUS_LEFT);
        int[] location;
        if (focusView != null && childArray.indexOfValue(focusView) != -1) {
            location = new int[2];
            focusView.getLocationOnScreen(location);
            if (location[0] - leftMargin < 0)
                scrollX_left(focusView.getWidth());
        } else if ((focusView == view || focusView == null) && childArray.indexOfValue(view) != -1) {
            location = new int[2];
            view.getLocationOnScreen(location);
            if (location[0] - leftMargin < 0) {
                scrollX_left(view.getWidth());
            }
        }
    }

    private void rightMove(View view) {
        // Scrolls only when the next item's right edge on screen passes screenWidth + leftMargin,
        // and only when that target is an item.
        if (direction != View.FOCUS_RIGHT) {
            return;
        }
        View focusView = view.focusSearch(View.FOCUS_RIGHT);
        int[] initArray;
        if (focusView != null && childArray.indexOfValue(focusView) != -1) {
            initArray = new int[2];
            focusView.getLocationOnScreen(initArray);
            if (initArray[0] + focusView.getWidth() > screenWidth + leftMargin) {
                scrollX_right(focusView.getLeft(), focusView.getWidth());
            }
        }
    }

    private void scrollX_left(int width) {
        // Clamps so the scroll ends at 0 at most: with scrollRange 150 and width 200, it scrolls
        // from 150 to 0 and scrollRange becomes 0.
        if (width >= scrollRange) {
            width = scrollRange;
        }
        scroller.startScroll(scrollRange, 0, -width, 0);
        scrollRange = scrollRange - width;
    }

    private void scrollX_right(int start, int width) {
        // Starts at the item's left minus screenWidth and moves by the item's width. With
        // screenWidth 1920, item left 1900 and width 300, it scrolls from -20 to 280, and
        // scrollRange grows by 300.
        scroller.startScroll(start - screenWidth, 0, width, 0);
        scrollRange = scrollRange + width;
    }

    public double getScaleRate() {
        return scaleRate;
    }

    public void setScaleRate(float rate) {
        this.scaleRate = rate;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int height) {
        this.screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int width) {
        // Passed through DimenUtils.scaleWidth, as is setLeftMargin. setRightMargin stores the
        // value as given.
        this.screenWidth = DimenUtils.scaleWidth(width);
    }

    public int getScrollRange() {
        return scrollRange;
    }


    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int margin) {
        this.leftMargin = DimenUtils.scaleWidth(margin);
    }

    public int getRightMargin(){ return rightMargin; }

    public void setRightMargin(int margin) { this.rightMargin = margin; }

    public boolean isMoveWithAnimation() {
        return isMoveWithAnimation;
    }

    public void setMoveWithAnimation(boolean isMoveWithAnimation) {
        this.isMoveWithAnimation = isMoveWithAnimation;
    }

    public int getPositionOfItem(View view) {
        // Linear search of childArray; the index equals the child index because the keys are
        // contiguous, and it is -1 for a view that is not an item.
        return childArray.indexOfValue(view);
    }

    public int getSelectPosition() {
        // Index of the item that had focus at the last key event, or -1 if focus was elsewhere.
        return selectPosition;
    }

    public View getFirstItem() {
        return childArray.size() > 0 ? childArray.get(0) : null;
    }

    public View getLastItem() {
        return childArray.size() > 0 ? childArray.get(childArray.size() - 1) : null;

    }

    public boolean isLastItem(View view) {
        return childArray.indexOfValue(view) == childArray.size() - 1;
    }

    public void initLeftMove() {
        // A zero-distance scroll that makes computeScroll jump to the far end: content 3000 wide
        // with screenWidth 1920 gives offset 1080.
        scrollRange = contentLength - screenWidth;
        scroller.startScroll(scrollRange, 0, 0, 0);
    }

    public void initRightMove() {
        // Jumps back to offset 0 and resets focus to the first item, so the next placement jumps
        // rather than slides.
        scrollRange = 0;
        scroller.startScroll(scrollRange, 0, 0, 0);
        initFocus();
    }

    private void initFocus() {
        // Resets to the start: no scroll, first placement pending and only item 0 focusable, so
        // focus entering the layout lands on item 0.
        scrollTo(0, 0);
        isFirst = true;
        isFocusOut = true;
        UnfocusChild();
        childArray.get(0).setFocusable(true);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // This runs before the IME and the children see the key, so the move can be examined
        // before super at the end changes focus.
        if (isBlockEvent) {
            return true;
        }
        final View view = this.findFocus();
        selectPosition = childArray.indexOfValue(view);
        // Undoes recordView as soon as a key arrives inside the layout.
        if (!isChildAllFocus) {
            focusChild();
        }
        View focusView;
        // Only presses are examined; key releases go straight to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    direction = FOCUS_UP;
                    if (itemListener != null) {
                        itemListener.onItemEvent(FOCUS_UP, view);
                    }
                    if (viewListener != null)
                        viewListener.onViewEvent(direction, this);
                    // A target that is not an item means focus is leaving. outListener is told,
                    // the frame view hidden, the current item made the only way back in, and
                    // isFocusOut set so the frame jumps on return. A null target, with nothing in
                    // that direction, changes nothing.
                    focusView = view.focusSearch(FOCUS_UP);
                    if (focusView != null) {
                        if (childArray.indexOfValue(focusView) < 0) {
                            if (outListener != null) {
                                outListener.onViewOutEvent(direction, this);
                            }
                            if (this.focusView != null)
                                this.focusView.setVisibility(GONE);
                            recordView(view);
                            isFocusOut = true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    direction = FOCUS_DOWN;
                    if (itemListener != null) {
                        itemListener.onItemEvent(FOCUS_DOWN, view);
                    }
                    if (viewListener != null)
                        viewListener.onViewEvent(direction, this);
                    focusView = view.focusSearch(FOCUS_DOWN);
                    if (focusView != null) {
                        if (childArray.indexOfValue(focusView) < 0) {
                            if (outListener != null) {
                                outListener.onViewOutEvent(direction, this);
                            }
                            if (this.focusView != null)
                                this.focusView.setVisibility(GONE);
                            recordView(view);
                            isFocusOut = true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    direction = FOCUS_LEFT;
                    if (itemListener != null) {
                        itemListener.onItemEvent(FOCUS_LEFT, view);
                    }
                    if (viewListener != null)
                        viewListener.onViewEvent(direction, this);
                    focusView = view.focusSearch(FOCUS_LEFT);
                    if (focusView != null) {
                        if (childArray.indexOfValue(focusView) < 0) {
                            if (outListener != null) {
                                outListener.onViewOutEvent(direction, this);
                            }
                            if (this.focusView != null)
                                this.focusView.setVisibility(GONE);
                            recordView(view);
                            isFocusOut = true;
                        }
                    }
                    // The scroll starts before super moves focus and uses a target found by its
                    // own focus search.
                    leftMove(view);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    direction = FOCUS_RIGHT;
                    if (itemListener != null) {
                        itemListener.onItemEvent(FOCUS_RIGHT, view);
                    }
                    if (viewListener != null)
                        viewListener.onViewEvent(direction, this);
                    focusView = view.focusSearch(FOCUS_RIGHT);
                    if (focusView != null) {
                        if (childArray.indexOfValue(focusView) < 0) {
                            if (outListener != null) {
                                outListener.onViewOutEvent(direction, this);
                            }
                            if (this.focusView != null)
                                this.focusView.setVisibility(GONE);
                            recordView(view);
                            isFocusOut = true;
                        }
                    }
                    rightMove(view);
                    break;

                default:
                    break;
            }
        }
        // Returns super's result, so the key still moves focus in the usual way.
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each press resets the drag anchor; pressX and pressY stay as the press point for the
            // release test.
            pressX = event.getX();
            pressY = event.getY();
            downX = event.getX();
            downY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveX = event.getX();
            moveY = event.getY();
            // Moves of 10 px or less from the anchor are ignored. The anchor moves only after a
            // scroll, so small moves add up until they pass 10 px.
            if ((Math.abs(moveX - downX) <= 10f)) {
                // 移动范围小于10 认为未移动
            } else {
                isTouchMove = true;
                // A drag to the left counts as positive: anchor 500 and move 480 add 20 and scroll
                // the content 20 px left, if the sum stays strictly between 0 and contentLength -
                // screenWidth. Otherwise the addition is undone and nothing scrolls.
                touchMoveRange = touchMoveRange + (int) (downX - moveX);
                if (touchMoveRange > 0 && touchMoveRange < contentLength-screenWidth) {
                    this.scrollBy((int) (downX - moveX), 0);
                    downX = moveX;
                    downY = moveY;
                } else {
                    touchMoveRange = touchMoveRange - (int) (downX - moveX);
                }
            }

        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            // A release more than 20 px from the press point is treated as a drag and reaches the
            // children as a cancel, so they receive no click and are released.
            if (Math.abs(pressX - upX) <= 20f) {

            } else {
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(event);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isScale() {
        return this.isScale;
    }

    public void setScale(boolean isScale) {
        // Read on each focus change, so the setting applies from the next one on.
        this.isScale = isScale;
    }

    @Override
    public void setOnItemViewListener(ItemClickListener itemListener) {
        super.setOnItemViewListener(itemListener);
    }

    public void setonViewOutListener(ViewOutListener outListener) {
        // The listener is told when a D-pad key moves focus out of the items.
        super.setOnViewOutListener(outListener);
    }

    public void setonViewListener(ViewClickListener viewListener) {
        super.setOnViewListener(viewListener);
    }

    public boolean containsItem(View view) {
        // Uses the same lookup as getPositionOfItem.
        return childArray.indexOfValue(view) != -1;
    }

    public boolean isShowFocus() {
        return isShowFocus;
    }

    public void setShowFocus(boolean showFocus) {
        // Read only when an item gains focus: false keeps a hidden frame view hidden, but a frame
        // view that is already visible stays visible.
        isShowFocus = showFocus;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        super.setOnChildClickListener(onChildClickListener);
    }

    @Override
    public void setOnChildFocusChangeListener(OnChildFocusChangeListener onChildFocusChangeListener) {
        super.setOnChildFocusChangeListener(onChildFocusChangeListener);
    }

    @Override
    public void setOnChildSelectListener(OnChildSelectListener onChildSelectListener) {
        super.setOnChildSelectListener(onChildSelectListener);
    }

    public boolean isBlockEvent() {
        return isBlockEvent;
    }

    public void setBlockEvent(boolean blockEvent) {
        // While true, every key event is consumed, so keys cannot move focus; touch events are not
        // affected.
        isBlockEvent = blockEvent;
    }
}
