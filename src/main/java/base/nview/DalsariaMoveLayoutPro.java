/*
 * Keeps a floating focus frame around whichever child has D-pad focus, and scrolls the content so
 * the next focus target stays on screen. Keys pass through dispatchKeyEventPreIme into
 * handleOnkeyDown. That method asks focusSearch where focus will go and, for a target inside this
 * layout, starts the Scroller through a per-direction check; computeScroll then applies the
 * offset. Focus changes reach childLoseFocus, which records the old rect, and childHasFocus, which
 * sets the target rect and either jumps the frame there or slides it on a worker thread. The frame
 * view draws by calling back here, using a sliced cursor bitmap or a nine-patch depending on which
 * bind was called. A bind call is expected after construction to register the focus callbacks and
 * load the frame image.
 */
package base.nview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.sony.dalvino.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动控件(边框为图片)
 */
public class DalsariaMoveLayoutPro extends IRelativeLayout {
    // 屏幕的宽高
    private int screenWidth;
    /**
     * Read once in init from the display metrics; checkDownMove and checkRightMove compare an
     * item's on-screen edges against these.
     */
    private int screenHeight;
    // 方向
    private int direction;
    // 第一次获取焦点
    private boolean isFirst = true;
    // 是否需要动画
    private boolean isMoveWithAnimation = false;
    // 焦点框是否在后面
    private boolean isFloatViewInBack;
    /**
     * Reused two-element buffer filled by getLocationOnScreen in the check methods; dispose nulls
     * it on detach and onAttachedToWindow rebuilds it.
     */
    private int[] itemLocationInScreen;
    // 滚动速度
    private double scrollSpeed = 5;
    // 滚动时间
    private int scrollDurationMillSec;
    /**
     * Per-direction switches read by handleOnkeyDown: when one is false, a key in that direction
     * still moves focus but starts no content scroll.
     */
    private boolean isDownScroll = true;
    private boolean isUpScroll = true;
    private boolean isLeftScroll = true;
    private boolean isRightScroll = true;
    // 是否拦截上下左右频道切换事件.true 不拦截. false拦截
    private boolean isDispatchEdgeKeyEventDpadUP = true;
    /**
     * Same rule as the up flag: read by dispatchKeyEventPreIme to decide whether an edge key is
     * consumed, and by handleOnkeyDown to decide whether the frame hides when focus leaves.
     */
    private boolean isDispatchEdgeKeyEventDpadDown = true;
    private boolean isDispatchEdgeKeyEventDpadLeft = true;
    private boolean isDispatchEdgeKeyEventDpadRight = true;
    // scroller
    private Scroller scroller;
    // 没有焦点框的view集合
    private List<View> noShowFocusViews;
    // 滚动到初始位置的view集合
    private List<View> needScrollToOriginalViews;
    // 焦点框脚的长度
    private int cornerLength;
    /**
     * Pixel size at which each corner piece is drawn; the eight-argument bind sets it equal to
     * cornerLength, and the nine-argument bind then overrides it.
     */
    private int scaledCornerLength;
    // f方块的画笔
    private Paint paint = null;
    // 焦点view
    private FocusView focusView;
    // 满足九宫格绘制的drawable
    private NinePatchDrawable ninePatchDrawable;
    // 满足九宫格绘制的drawable的padding
    private Rect paddingRect = new Rect();
    // 绘制方块的左上右下
    private Rect dst = new Rect();
    // bitmap 的规模
    private Rect src = new Rect();

    // 焦点框左上右下
    private volatile int pl, pt, pr, pb;
    // 移动到新位置焦点框左上右下
    private volatile int cl, ct, cr, cb;
    // 原始位置焦点框左上右下
    private int lt, lb, ll, lr;
    // 每帧移动的步长 左上右下
    private volatile double dl, dt, dr, db;
    // Counts the frame's moves; a slide thread stops once a newer move has started.
    private volatile int moveCount;
    /**
     * Size of the cursor image as passed to bind; updateCursor cuts the right and bottom pieces
     * from these values, not from the decoded bitmap's own size.
     */
    private int cursorWidth, cursorHeight;
    // 缩放系数
    private float scaleRate = 1.0f;
    // 图片对象
    private Bitmap cursorBitmap;
    /**
     * Kept so onAttachedToWindow can decode the same image again after a detach.
     */
    private int cursorResId;
    // 内容的宽高
    private int contentWidth;
    /**
     * onMeasure only grows these to the furthest child edge; setContentSize is the way to set them
     * lower.
     */
    private int contentHeight;
    // 间隔时间
    private int sleep = 20;
    // 偏移量
    private int leftOffset;
    /**
     * How far the bitmap frame's pieces are pushed outward past the focused rectangle on each
     * side.
     */
    private int rightOffset;
    private int bottomOffset;
    private int topOffset;

    // 根据padding判断是否需要滑动焦点
    private int leftMargin;
    /**
     * Added to the measured size in onMeasure, and used by the scroll checks as space kept clear
     * at each edge.
     */
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;
    // 是否绘制焦点框中间部分
    private boolean isDrawFloatViewMiddleRect;
    /**
     * Set when focus leaves this layout at an edge; the next childHasFocus jumps the frame instead
     * of sliding it, then clears the flag.
     */
    private boolean isFocusOut;

    /**
     * Every constructor runs init, so the lists, paint, scroller and frame view exist before bind
     * is called.
     */
    public DalsariaMoveLayoutPro(Context context) {
        super(context);
        init();
    }

    public DalsariaMoveLayoutPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DalsariaMoveLayoutPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DalsariaMoveLayoutPro(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    // 需要没焦点框动画的view
    public void addToNoShowFocusViewList(View view) {
        // Duplicates are ignored. A listed view still moves the frame when it gets focus, but the
        // paint alpha is set to 0, so nothing shows.
        if (noShowFocusViews.contains(view)) {
            return;
        }
        noShowFocusViews.add(view);
    }

    /**
     * 需要滚到原始位置
     *
     * @param view
     */
    public void addToScrollToEdgeViewList(View view) {
        // A listed view makes checkLeftMove scroll even when the view is on screen, and take the
        // view's own left edge off the distance.
        if (needScrollToOriginalViews.contains(view)) {
            return;
        }
        needScrollToOriginalViews.add(view);
    }

    /**
     * Delegates first because the eight-argument bind resets scaledCornerLength to cornerLength;
     * assigning it before that call would be overwritten.
     */
    public void bind(int resId, int cornerLength, int scaledCornerLength, int cursorWidth, int cursorHeight,
                     int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        bind(resId, cornerLength, cursorWidth, cursorHeight, leftOffset, topOffset, rightOffset, bottomOffset);
        this.scaledCornerLength = scaledCornerLength;
    }

    /**
     * Bitmap mode: registers the focus callbacks, decodes the cursor image, resets scrolling and
     * marks the next focus as first, so the frame jumps there. The sizes and offsets set
     * afterwards are only read at draw time.
     */
    public void bind(int resId, int cornerLength, int cursorWidth, int cursorHeight,
                     int leftOffset, int topOffset, int rightOffset, int bottomOffset) {

        super.registerCallBacks();
        addCursor(resId);
        initFocus();
        this.cornerLength = cornerLength;
        this.cursorWidth = cursorWidth;
        this.scaledCornerLength = cornerLength;
        this.cursorHeight = cursorHeight;
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
        this.rightOffset = rightOffset;
        this.bottomOffset = bottomOffset;

    }

    /**
     * Nine-patch mode: the frame is drawn by the drawable, stretched to the focused rect plus its
     * padding. onMyDraw uses it only while no cursor bitmap is loaded.
     */
    public void bind(int resId) {
        super.registerCallBacks();
        initNinePathDrawable(resId);
        initFocus();
    }

    /**
     * 子view 有焦点
     */
    public void childHasFocus(View child) {
        // 是否需要隐藏焦点框
        int alpha = 0;
        // Views in noShowFocusViews get alpha 0, so the frame still follows them but is invisible;
        // the nine-patch path copies this alpha when drawing.
        if (noShowFocusViews != null && !noShowFocusViews.contains(child)) {
            alpha = 255;
        }
        if (paint != null) {
            paint.setAlpha(alpha);
        }
        float scaleWidth = 0;
        float scaleHeight = 0;
        // Half of the extra size when the rect grows by scaleRate. For example, width 200 with
        // scaleRate 1.1 gives 10, so 10 px are added on each side; the default 1.0 gives 0.
        scaleWidth = (child.getRight() - child.getLeft()) * (scaleRate - 1) / 2;
        scaleHeight = (child.getBottom() - child.getTop()) * (scaleRate - 1) / 2;
        // A zero-size child gets no frame, and the target rect is left unchanged.
        if (child.getWidth() == 0 || child.getHeight() == 0) {
            hideFocusView();
            return;
        }
        showFocusView();
        // For a child nested one level deeper, its edges are shifted by the parent's position so
        // the target is in this layout's coordinates. For example, parent left 100 and child left
        // 20 give cl = 121 at scale 0. The right edge works out to parent left plus child right.
        if (child.getParent() != this) {
            cl = (int) ((((View) child.getParent()).getLeft() + child.getLeft() + 1) - scaleWidth);
            ct = (int) (((View) child.getParent()).getTop() + child.getTop() - scaleHeight);
            cr = (int) ((((View) child.getParent()).getRight() - (((View) child.getParent()).getWidth() - child.getRight())) + scaleWidth);
            cb = (int) ((((View) child.getParent()).getBottom() - (((View) child.getParent()).getHeight() - child.getBottom())) + scaleHeight);
        } else {
            cl = (int) (child.getLeft() - scaleWidth);
            ct = (int) (child.getTop() - scaleHeight);
            cr = (int) (child.getRight() + scaleWidth);
            cb = (int) (child.getBottom() + scaleHeight);
        }
        // The previous rect recorded by childLoseFocus is grown by the same rule, so the start and
        // target of the slide are scaled alike.
        scaleWidth = (lr - ll) * (scaleRate - 1) / 2;
        scaleHeight = (lb - lt) * (scaleRate - 1) / 2;
        ll = (int) (ll - scaleWidth);
        lt = (int) (lt - scaleHeight);
        lr = (int) (lr + scaleWidth);
        lb = (int) (lb + scaleHeight);
        // Each frame's step is the edge's distance divided by scrollSpeed. For example, a left
        // edge going from 100 to 300 with speed 5 steps 40 px and arrives in five frames.
        dl = (cl - ll) / scrollSpeed;
        dt = (ct - lt) / scrollSpeed;
        dr = (cr - lr) / scrollSpeed;
        db = (cb - lb) / scrollSpeed;
        // The frame jumps with no animation on the first focus, when animation is off, or when
        // focus comes back from outside this layout; a running slide stops.
        final int move = ++moveCount;
        if (isFirst || !isMoveWithAnimation || isFocusOut) {
            isFirst = false;
            isFocusOut = false;
            // Start equals target, so one repaint puts the frame in place.
            pl = cl;
            pt = ct;
            pr = cr;
            pb = cb;
            if (focusView != null) {
                focusView.postInvalidate();
            }
        } else {
            // The slide starts from the previous focused rect, not from where the frame was last
            // drawn.
            pl = ll;
            pt = lt;
            pr = lr;
            pb = lb;
            // Animated move: a background thread steps the four edges toward the target every
            // `sleep` ms and repaints with postInvalidate, since it runs off the UI thread. The
            // targets are read from fields on each pass, until a newer move starts.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Ends when all four edges reach the target, or when a later childHasFocus
                    // raises moveCount.
                    while (move == moveCount) {
                        if (pl == cl && pt == ct && pr == cr && pb == cb) {
                            break;
                        }
                        // When less than one step is left, the edge snaps to the target. Otherwise
                        // it steps and rounds away from its start (ceil going up, floor going
                        // down), so a fractional step still moves at least a pixel. For example,
                        // pl 100 with dl 2.4 gives 103.
                        if (Math.abs(cl - pl) < Math.abs(dl)) {
                            pl = cl;
                        } else {
                            if (dl >= 0) {
                                pl = (int) Math.ceil(pl + dl);
                            } else {
                                pl = (int) Math.floor(pl + dl);
                            }
                        }
                        if (Math.abs(ct - pt) < Math.abs(dt)) {
                            pt = ct;
                        } else {
                            if (dt >= 0) {
                                pt = (int) Math.ceil(pt + dt);
                            } else {
                                pt = (int) Math.floor(pt + dt);
                            }
                        }
                        if (Math.abs(cr - pr) < Math.abs(dr)) {
                            pr = cr;
                        } else {
                            if (dr >= 0) {
                                pr = (int) Math.ceil(pr + dr);
                            } else {
                                pr = (int) Math.floor(pr + dr);
                            }
                        }
                        if (Math.abs(cb - pb) < Math.abs(db)) {
                            pb = cb;
                        } else {
                            if (db >= 0) {
                                pb = (int) Math.ceil(pb + db);
                            } else {
                                pb = (int) Math.floor(pb + db);
                            }
                        }
                        // postInvalidate is used because this loop runs off the UI thread; the
                        // sleep sets the frame spacing, 20 ms by default.
                        focusView.postInvalidate();
                        try {
                            Thread.sleep(sleep);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
    }

    /**
     * 处理平滑滚动
     */
    @Override
    public void computeScroll() {
        // While the scroller runs, a position with either coordinate positive is applied as it is.
        // Otherwise a negative coordinate resets this layout and any ScrollView parent to 0,0; a
        // position of 0,0 matches neither branch. A redraw is requested every 5 ms until the
        // scroller finishes.
        if (scroller != null && scroller.computeScrollOffset()) {
            if (scroller.getCurrX() > 0 || scroller.getCurrY() > 0) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            } else if (scroller.getCurrY() < 0 || scroller.getCurrX() < 0) {
                scrollToOrigin();
            }
            postInvalidateDelayed(5);
        }
        super.computeScroll();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // 获取当前焦点View
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The focused descendant; inside this method the local name hides the frame field.
            View focusView = findFocus();
            switch (event.getKeyCode()) {
                // 方向键上
                case KeyEvent.KEYCODE_DPAD_UP:
                    direction = View.FOCUS_UP;
                    // handleOnkeyDown returns true only when focus would go outside this layout.
                    // The key is then consumed only if that direction's edge flag is false;
                    // otherwise it goes on to the default dispatch.
                    if (handleOnkeyDown(focusView) && !isDispatchEdgeKeyEventDpadUP) {
                        return true;
                    }
                    break;
                // 方向键下
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    direction = View.FOCUS_DOWN;
                    if (handleOnkeyDown(focusView) && !isDispatchEdgeKeyEventDpadDown) {
                        return true;
                    }
                    break;
                // 方向键左
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    direction = View.FOCUS_LEFT;
                    if (handleOnkeyDown(focusView) && !isDispatchEdgeKeyEventDpadLeft) {
                        return true;
                    }
                    break;
                // 方向键右
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    direction = View.FOCUS_RIGHT;
                    if (handleOnkeyDown(focusView) && !isDispatchEdgeKeyEventDpadRight) {
                        return true;
                    }
                    break;
            }
        }
        // Keys not consumed here, and every non-down action, go to the default dispatch.
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void handleItemFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            childHasFocus(view);
        } else {
            childLoseFocus(view);
        }
    }

    public void hideFocusView() {
        if (focusView == null) {
            return;
        }
        focusView.setVisibility(View.INVISIBLE);
    }

    public void initFocus() {
        // Clears scrolling and makes the next focus place the frame without sliding.
        scrollToOrigin();
        isFirst = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again after a detach: what dispose released is made anew.
        if (scroller == null) {
            // noShowFocusViews comes back empty, so views added to it before a detach must be
            // added again; needScrollToOriginalViews is kept.
            itemLocationInScreen = new int[2];
            noShowFocusViews = new ArrayList<View>();
            scroller = new Scroller(getContext());
            // dispose removed every child, the frame view included, so it is added back hidden.
            addView(focusView);
            hideFocusView();
            // dispose recycles the bitmap but keeps the reference, so only a layout that had a
            // cursor bitmap decodes it again.
            if (cursorBitmap != null) {
                cursorBitmap = BitmapFactory.decodeResource(getResources(), cursorResId);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach releases the bitmap, stops scrolling and removes all children; see dispose.
        dispose();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each child except the frame view, pins its layout params to the measured size,
        // and grows the content size to the furthest right and bottom edge. The edges come from
        // the positions left by the previous layout pass.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getTag() == null || !view.getTag().equals("FOCUSVIEW_TAG")) {
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
                params.width = view.getMeasuredWidth();
                params.height = view.getMeasuredHeight();
                int right = view.getLeft() + view.getWidth();
                int bottom = view.getTop() + view.getHeight();
                if (contentWidth < right) {
                    contentWidth = right;
                }
                if (contentHeight < bottom) {
                    contentHeight = bottom;
                }

            }
        }
        // The frame view spans the whole content plus margins, so it can draw around any child.
        if (focusView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth + leftMargin
                    + rightMargin, contentHeight + topMargin + bottomMargin);
            focusView.setLayoutParams(params);
            focusView.setBackgroundResource(R.color.transparent);
        }
        // The summed sizes are passed in place of the incoming measure specs.
        super.onMeasure(contentWidth + leftMargin + rightMargin, contentHeight + topMargin + bottomMargin);
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setContentSize(int contentWidth, int contentHeight) {
        // Only a starting value; onMeasure still grows these to the furthest child edge.
        this.contentHeight = contentHeight;
        this.contentWidth = contentWidth;
    }

    /**
     * 控制上下左右键是否向父布局派发的bool值
     *
     * @param isDispatchEdgeKeyEventDpadDown
     */
    public void setDispatchEdgeKeyEventDpadDown(boolean isDispatchEdgeKeyEventDpadDown) {
        this.isDispatchEdgeKeyEventDpadDown = isDispatchEdgeKeyEventDpadDown;
    }

    /**
     * 控制上下左右键是否向父布局派发的bool值
     *
     * @param isDispatchEdgeKeyEventDpadLeft
     */
    public void setDispatchEdgeKeyEventDpadLeft(boolean isDispatchEdgeKeyEventDpadLeft) {
        this.isDispatchEdgeKeyEventDpadLeft = isDispatchEdgeKeyEventDpadLeft;
    }

    /**
     * 控制上下左右键是否向父布局派发的bool值
     *
     * @param isDispatchEdgeKeyEventDpadRight
     */
    public void setDispatchEdgeKeyEventDpadRight(boolean isDispatchEdgeKeyEventDpadRight) {
        this.isDispatchEdgeKeyEventDpadRight = isDispatchEdgeKeyEventDpadRight;
    }

    /**
     * 控制上下左右键是否向父布局派发的bool值
     *
     * @param isDispatchEdgeKeyEventDpadUP
     */
    public void setDispatchEdgeKeyEventDpadUP(boolean isDispatchEdgeKeyEventDpadUP) {
        this.isDispatchEdgeKeyEventDpadUP = isDispatchEdgeKeyEventDpadUP;
    }

    public void setDownScroll(boolean isDownScroll) {
        this.isDownScroll = isDownScroll;
    }

    public void setDrawFloatViewMiddleRect(boolean isDrawFloatViewMiddleRect) {
        this.isDrawFloatViewMiddleRect = isDrawFloatViewMiddleRect;

    }

    /**
     * When true, showFocusView does not raise the frame, so children drawn after it can cover it.
     */
    public void setFloatViewInBack(boolean isFloatViewInBack) {
        this.isFloatViewInBack = isFloatViewInBack;
    }

    /**
     * Setting true makes the next focus jump the frame instead of sliding it; childHasFocus clears
     * the flag.
     */
    public void setFocusOut(boolean isFocusOut) {
        this.isFocusOut = isFocusOut;
    }

    /**
     * Read by onMeasure for size, and by checkLeftMove as the space kept before an item scrolled
     * in from the left.
     */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setLeftScroll(boolean isLeftScroll) {
        this.isLeftScroll = isLeftScroll;
    }

    /**
     * 设置焦点跟随是否有动画
     *
     * @param isMoveWithAnimation 为true则有动画
     */
    public void setMoveWithAnimation(boolean isMoveWithAnimation) {
        this.isMoveWithAnimation = isMoveWithAnimation;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setRightScroll(boolean isRightScroll) {
        this.isRightScroll = isRightScroll;
    }

    /**
     * 设置滚动时长，毫秒
     *
     * @param scrollDurationMillSec
     */
    public void setScrollDurationMillSec(int scrollDurationMillSec) {
        // init sets 250 ms; each startScroll in the check methods uses this duration.
        this.scrollDurationMillSec = scrollDurationMillSec;
    }

    /**
     * 移动速度系数
     *
     * @param scrollSpeed
     */
    public void setScrollSpeed(double scrollSpeed) {
        // Must be positive: each frame's step is the edge distance divided by this value, so
        // larger values give slower slides.
        this.scrollSpeed = scrollSpeed;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setUpScroll(boolean isUpScroll) {
        this.isUpScroll = isUpScroll;
    }

    public void showFocusView() {
        if (focusView == null) {
            return;
        }
        // Unless the frame is set to stay behind, it is raised above the children each time focus
        // lands.
        if (!isFloatViewInBack) {
            focusView.bringToFront();
        }
        if (focusView.getVisibility() != View.VISIBLE) {
            focusView.setVisibility(View.VISIBLE);
        }
        focusView.invalidate();
    }

    private void addCursor(int mCursorImgRID) {
        cursorResId = mCursorImgRID;
        // The source slices use the cursorWidth and cursorHeight given to bind, not the decoded
        // bitmap's dimensions.
        cursorBitmap = BitmapFactory.decodeResource(getResources(), mCursorImgRID);
        initFloatView();
    }

    // 检查焦点下滑
    private boolean checkDownMove(View view) {
        if (view == null) {
            return false;
        } else {
            view.getLocationOnScreen(itemLocationInScreen);
            // Scrolls down when the next item's bottom is past the screen, by the overflow plus
            // bottomMargin. For example, item top 1000 and height 200 on a 1080 screen with
            // bottomMargin 40 give 160.
            if (itemLocationInScreen[1] + view.getHeight() > screenHeight) {
                int verticalTranslate = itemLocationInScreen[1] + view.getHeight() - screenHeight + bottomMargin;
                scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), 0, verticalTranslate,
                        scrollDurationMillSec);
                postInvalidate();
                return true;
            } else {
                return false;
            }
        }
    }

    // 检查焦点左滑
    private boolean checkLeftMove(View view) {
        if (view == null) {
            return false;
        } else {
            view.getLocationOnScreen(itemLocationInScreen);
            // Scrolls when the next item starts left of the screen, or when it is listed to go
            // back toward the origin.
            if (itemLocationInScreen[0] < 0 || needScrollToOriginalViews.contains(view)) {
                int currX = scroller.getCurrX();
                // Negative for an off-screen item: its screen x minus this layout's x, less its
                // own left edge when listed.
                int horizTranslate = itemLocationInScreen[0] - (int) getX()
                        - (needScrollToOriginalViews.contains(view) ? view.getLeft() : 0);
                // If the scroll would end within 30 px of 0, or the move plus leftMargin would
                // pass 0, it snaps to 0; otherwise leftMargin is kept clear. For example, currX
                // 500 and a translate of -100 with leftMargin 20 give -120, ending at 380. currX
                // 80 and -100 give -80, ending at 0.
                if (Math.abs(currX + horizTranslate) < 30) {
                    horizTranslate = -currX;
                } else if (Math.abs(horizTranslate) + leftMargin > currX) {
                    if (Math.abs(horizTranslate) > currX) {
                        horizTranslate = -currX;
                    }
                } else {
                    horizTranslate = horizTranslate - leftMargin;
                }
                scroller.startScroll(currX, scroller.getCurrY(), horizTranslate, 0, scrollDurationMillSec);
                postInvalidate();
                return true;
            } else {
                return false;
            }
        }
    }

    // 检查焦点右滑
    private boolean checkRightMove(View view) {
        if (view == null) {
            return false;
        } else {
            view.getLocationOnScreen(itemLocationInScreen);
            if (itemLocationInScreen[0] + view.getWidth() > screenWidth) {
                // Overflow past the right edge plus rightMargin. For example, x 1800 and width 300
                // on a 1920 screen with rightMargin 40 scroll by 220.
                int horizTranslate = itemLocationInScreen[0] + view.getWidth() - screenWidth + rightMargin;
                scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), horizTranslate, 0, scrollDurationMillSec);
                postInvalidate();
                return true;
            } else {
                return false;
            }
        }
    }

    // 检查焦点上滑
    private boolean checkUpMove(View view) {
        if (view == null) {
            return false;
        } else {
            view.getLocationOnScreen(itemLocationInScreen);
            // Reference for the upper limit: this layout's top, plus the ScrollView parent's y
            // when there is one.
            int top = 0;
            if (getParent() instanceof ScrollView) {
                top = (int) ((ScrollView) getParent()).getY() + getTop();
            } else {
                top = getTop();
            }
            // Scrolls when the item is above the screen, or nearer the top than topMargin below
            // the reference. The distance is the screen y when that is negative, otherwise y minus
            // top, then topMargin further. For example, y 50, top 30 and topMargin 40 give -20.
            if (itemLocationInScreen[1] < 0 || itemLocationInScreen[1] < topMargin + top) {
                int verticalTranslate = itemLocationInScreen[1] < 0 ? itemLocationInScreen[1]
                        : itemLocationInScreen[1] - top;
                scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), 0, verticalTranslate - topMargin,
                        scrollDurationMillSec);
                postInvalidate();
                return true;
            }
        }
        return false;
    }

    // 子孩子失去焦点
    private void childLoseFocus(View view) {
        // Records the rect the next slide starts from, using the same nested-parent shift as
        // childHasFocus but without the +1 and without scaling.
        if (view.getParent() != this) {
            ll = ((View) view.getParent()).getLeft() + view.getLeft();
            lt = ((View) view.getParent()).getTop() + view.getTop();
            lr = ((View) view.getParent()).getRight() - ((View) view.getParent()).getWidth() + view.getRight();
            lb = ((View) view.getParent()).getBottom() - ((View) view.getParent()).getHeight() + view.getBottom();
        } else {
            ll = view.getLeft();
            lt = view.getTop();
            lr = view.getRight();
            lb = view.getBottom();
        }
        hideFocusView();
    }

    private void dispose() {
        if (cursorBitmap != null && !cursorBitmap.isRecycled()) {
            cursorBitmap.recycle();
        }
        // Runs on detach. With the scroller cleared, computeScroll's null check stops further
        // scrolling; onAttachedToWindow makes it anew.
        scroller = null;
        itemLocationInScreen = null;
        if (noShowFocusViews != null) {
            noShowFocusViews.clear();
        }
        noShowFocusViews = null;
        // This also drops the frame view, which onAttachedToWindow adds back.
        removeAllViews();

    }

    // 焦点下滑
    private void downMove(View view) {

        if (direction == FOCUS_DOWN) {
            // The search runs from the current item, so the check looks at the item focus is about
            // to move to.
            View nextView = view.focusSearch(direction);
            checkDownMove(nextView);
        }
    }

    // 处理onkeydown事件
    private boolean handleOnkeyDown(View curView) {
        // A target whose parent or grandparent is this layout counts as inside: the matching
        // scroll check runs and false is returned, so the key goes on. A target elsewhere returns
        // true; if that direction may leave, the frame is hidden and isFocusOut set. No target
        // returns false.
        View searchView = curView.focusSearch(direction);
        if (searchView != null) {
            if (searchView.getParent() == this || searchView.getParent().getParent() == this) {
                switch (direction) {
                    case FOCUS_DOWN:
                        if (isDownScroll) {
                            downMove(curView);
                        }
                        break;
                    case FOCUS_UP:
                        if (isUpScroll) {
                            upMove(curView);
                        }
                        break;
                    case FOCUS_LEFT:
                        if (isLeftScroll) {
                            leftMove(curView);
                        }
                        break;
                    case FOCUS_RIGHT:
                        if (isRightScroll) {
                            rightMove(curView);
                        }
                        break;
                }
            } else {
                if (direction == View.FOCUS_UP && isDispatchEdgeKeyEventDpadUP || direction == View.FOCUS_DOWN
                        && isDispatchEdgeKeyEventDpadDown || direction == View.FOCUS_LEFT
                        && isDispatchEdgeKeyEventDpadLeft || direction == View.FOCUS_RIGHT
                        && isDispatchEdgeKeyEventDpadRight) {
                    hideFocusView();
                    isFocusOut = true;
                }
                return true;
            }

        }
        return false;
    }

    protected void init() {
        // Children take focus before this layout itself. Clipping is turned off so the frame can
        // draw beyond child and padding bounds.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        scrollDurationMillSec = 250;
        itemLocationInScreen = new int[2];
        paint = new Paint();
        paint.setAlpha(255);
        noShowFocusViews = new ArrayList<View>();
        needScrollToOriginalViews = new ArrayList<View>();
        scroller = new Scroller(getContext());
        setClipChildren(false);
        setClipToPadding(false);
        // Sliding is on by default.
        setMoveWithAnimation(true);
        // The frame view is made here, so the later addCursor call in bind finds it already there.
        initFloatView();
        hideFocusView();
    }

    private void initFloatView() {
        // The guard keeps a single frame view.
        if (focusView != null) {
            return;
        } else {
            focusView = new FocusView(getContext());
            // The tag lets onMeasure skip this view.
            focusView.setTag("FOCUSVIEW_TAG");
            focusView.setBackgroundResource(R.color.transparent);
            // Not focusable, so D-pad searches never land on the frame.
            focusView.setFocusable(false);
            focusView.setFocusableInTouchMode(false);
            addView(focusView);
            // Drawing comes back here: a loaded cursor bitmap wins over a nine-patch, and with
            // neither, nothing is drawn.
            focusView.setIFocusView(new IFocusView() {
                @Override
                public void onMyDraw(Canvas canvas) {
                    if (cursorBitmap != null) {
                        updateCursor(canvas);
                    } else if (ninePatchDrawable != null) {
                        updateCursor(canvas, pl, pt, pr - pl, pb - pt);
                    }
                }
            });
        }
    }

    private void initNinePathDrawable(int resId) {
        // The resource must be a nine-patch or the cast throws; its padding is read once and added
        // outside the rect at draw time.
        ninePatchDrawable = (NinePatchDrawable) getResources().getDrawable(resId);
        ninePatchDrawable.getPadding(paddingRect);
    }

    // 焦点左滑
    private void leftMove(View view) {
        if (direction == FOCUS_LEFT) {
            View nextView = view.focusSearch(direction);
            // With nothing further left, the current item is checked, so it can still scroll into
            // view or back toward origin.
            if (nextView == null) {
                nextView = view;
            }
            checkLeftMove(nextView);
        }
    }

    // 焦点右滑
    private void rightMove(View view) {
        if (direction == FOCUS_RIGHT) {
            View nextView = view.focusSearch(direction);
            checkRightMove(nextView);
        }
    }

    /**
     * 初始化到0,0位置
     */
    private void scrollToOrigin() {
        // Clears this layout's offset, a ScrollView parent's offset, and the scroller's end point.
        scrollTo(0, 0);
        if (getParent() instanceof ScrollView) {
            ((ScrollView) getParent()).scrollTo(0, 0);
        }
        scroller.setFinalY(0);
        scroller.setFinalX(0);
    }

    /**
     * 更新焦点动画
     *
     * @param canvas
     */
    private void updateCursor(Canvas canvas) {

        // 左上角
        src.left = 0;
        // Each source piece is a cornerLength band of the bitmap. Corners keep a fixed
        // scaledCornerLength size while the edge and middle bands stretch between them; left and
        // top pieces start leftOffset and topOffset before pl and pt.
        src.top = 0;
        src.bottom = src.right = cornerLength;
        // Offsets push each piece outward from the focused rectangle. For example, with
        // cornerLength 20 and scaledCornerLength 30, the source square (0,0,20,20) is drawn as a
        // 30×30 square.
        dst.left = pl - leftOffset;
        dst.top = pt - topOffset;
        dst.right = pl + scaledCornerLength - leftOffset;
        dst.bottom = pt + scaledCornerLength - topOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, paint);
        // 右上角
        src.left = cursorWidth - cornerLength;
        src.top = 0;
        src.right = cursorWidth;
        src.bottom = cornerLength;
        // Right pieces end rightOffset past pr, mirroring the left side.
        dst.left = pr - scaledCornerLength + rightOffset;
        dst.top = pt - topOffset;
        dst.right = pr + rightOffset;
        dst.bottom = pt + scaledCornerLength - topOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, paint);
        // 左下角
        src.left = 0;
        src.top = cursorHeight - cornerLength;
        src.right = cornerLength;
        src.bottom = cursorHeight;
        dst.left = pl - leftOffset;
        dst.top = pb - scaledCornerLength + bottomOffset;
        dst.right = pl + scaledCornerLength - leftOffset;
        dst.bottom = pb + bottomOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, paint);
        // 右下角
        src.left = cursorWidth - cornerLength;
        src.top = cursorHeight - cornerLength;
        src.right = cursorWidth;
        src.bottom = cursorHeight;
        dst.left = pr - scaledCornerLength + rightOffset;
        dst.top = pb - scaledCornerLength + bottomOffset;
        dst.right = pr + rightOffset;
        dst.bottom = pb + bottomOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, paint);
        // 左边
        src.left = 0;
        src.top = cornerLength;
        src.right = cornerLength;
        src.bottom = cursorHeight - cornerLength;
        // Stretches vertically between the two left corners.
        dst.left = pl - leftOffset;
        dst.top = pt + scaledCornerLength - topOffset;
        dst.right = pl + scaledCornerLength - leftOffset;
        dst.bottom = pb - scaledCornerLength + bottomOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, paint);
        // 上边
        src.left = cornerLength;
        src.top = 0;
        src.right = cursorWidth - cornerLength;
        src.bottom = cornerLength;
        // Stretches horizontally between the two top corners.
        dst.left = pl + scaledCornerLength - leftOffset;
        dst.top = pt - topOffset;
        dst.right = pr - scaledCornerLength + rightOffset;
        dst.bottom = pt + scaledCornerLength - topOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, paint);
        // 右边
        src.left = cursorWidth - cornerLength;
        src.top = cornerLength;
        src.right = cursorWidth;
        src.bottom = cursorHeight - cornerLength;
        dst.left = pr - scaledCornerLength + rightOffset;
        dst.top = pt + scaledCornerLength - topOffset;
        dst.right = pr + rightOffset;
        dst.bottom = pb - scaledCornerLength + bottomOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, paint);
        // 底部
        src.left = cornerLength;
        src.top = cursorHeight - cornerLength;
        src.right = cursorWidth - cornerLength;
        src.bottom = cursorHeight;
        dst.left = pl + scaledCornerLength - leftOffset;
        dst.top = pb - scaledCornerLength + bottomOffset;
        dst.right = pr - scaledCornerLength + rightOffset;
        dst.bottom = pb + bottomOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, paint);
        // The middle is skipped unless enabled, leaving the frame hollow.
        if (!isDrawFloatViewMiddleRect) {
            return;
        }
        // 中间部分
        src.left = cornerLength;
        src.top = cornerLength;
        src.right = cursorWidth - cornerLength;
        src.bottom = cursorHeight - cornerLength;
        dst.left = pl + scaledCornerLength - leftOffset;
        dst.top = pt + scaledCornerLength - topOffset;
        dst.right = pr - scaledCornerLength + rightOffset;
        dst.bottom = pb - scaledCornerLength + bottomOffset;
        canvas.drawBitmap(cursorBitmap, src, dst, paint);
    }

    private void updateCursor(Canvas canvas, int l, int t, int width, int height) {
        if (ninePatchDrawable == null) {
            return;
        }
        // The bounds are the frame rect grown by the nine-patch padding, so the drawable's content
        // area matches the focused rect. For example, padding 10 around (100,100,300,200) gives
        // (90,90,310,210).
        dst.left = l - paddingRect.left;
        dst.top = t - paddingRect.top;
        dst.right = l + width + paddingRect.right;
        dst.bottom = t + height + paddingRect.bottom;
        ninePatchDrawable.setBounds(dst);
        // Copies the paint alpha, so views in the no-frame list hide the nine-patch as well.
        ninePatchDrawable.setAlpha(paint.getAlpha());
        ninePatchDrawable.draw(canvas);
    }

    private void upMove(View view) {

        if (direction == FOCUS_UP) {
            // As with the other directions, the check looks at where focus will go next.
            View nextView = view.focusSearch(direction);
            checkUpMove(nextView);
        }
    }

}
