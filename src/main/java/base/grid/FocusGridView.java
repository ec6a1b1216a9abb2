/*
 * A GridView for remote-control navigation that draws a cursor bitmap over the selected item and
 * slides it from one item to the next. onKeyDown records the selected child's bounds and the key
 * direction, notifies the direction, item and KeyHandler listeners, and decides whether focus
 * leaves the grid at the right edge, last row, first column or top row. awakenScrollBars starts a
 * Scroller from those recorded bounds to the current selected child, and onDraw paints the bitmap
 * at the Scroller's point until it settles. onLayout scales the bitmap to the first child's size,
 * while padding, spacing and cursor offsets are scaled from a 1920x1080 design size to the screen.
 * onFocusChanged saves the selection when focus is lost and restores it, or a one-time initial
 * position, when focus returns.
 */
package base.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import base.key.KeyHandler;
import base.listener.AbstractKeyDirectionListener;
import base.listener.ItemClickListener;
import base.listener.KeyDirectionListener;
import base.listener.ViewOutListener;
import base.utils.ImageLoaderUtil;

/**
 * Has only a Context constructor, so it is built in code and takes no XML attributes.
 */
public class FocusGridView extends GridView {


    /**
     * Implemented by the screen hosting the grid; onKeyDown consults it only when set, and only
     * after the listeners have been told about the key.
     */
    public static interface FocusControl {
        /**
         * 当焦点在最右边不能移走，则要实现他
         *
         * @return true不让走，false可以走
         */
        public boolean isLastColumnRightForbidden();

        /**
         * 当焦点从左边移走时调用
         */
        public void setLeftFocusOut();

        /**
         * 设置向上退出的焦点位置
         *
         * @return 向上退出时的焦点id, 0表示不设置
         */
        public int setUpOutFocusId();
    }

    /**
     * bitmap trans matrix
     */
    private Matrix matrix = new Matrix();
    /**
     * scroller
     */
    private Scroller scroller;
    /**
     * 动画时间, 默认300ms
     */
    private int duration = 300;
    /**
     * 上一次按键方向
     */
    private int lastDirection = -1;

    /**
     * 光标x偏移
     */
    private int cursorXOffset = 0;
    /**
     * 光标y偏移
     */
    private int cursorYOffset = 0;

    /**
     * bitmap 拉伸,在设置光标时设置
     */
    private float scaleXOffset = 1.0f;
    /**
     * bitmap 拉伸,在设置光标时设置
     */
    private float scaleYOffset = 1.0f;
    /**
     * 屏幕宽度相对1920的适配比例
     */
    private float scaleX = 1.0f;
    /**
     * 屏幕高度相对1080的适配比例
     */
    private float scaleY = 1.0f;
    /**
     * focus bitmap width
     */
    private int bitmapWidth = 0;
    /**
     * focus bitmap height
     */
    private int bitmapHeight = 0;
    /**
     * focusbitmap
     */
    private Bitmap focusBitmap;

    /**
     * 获得焦点时的标记,默认false
     */
    private boolean gainFocus = false;
    /**
     * Selection saved on focus loss and reapplied on regain; callers can preset it through the
     * field or setTmpSelection to choose the position restored.
     */
    public int tmpSelection = 0;

    /**
     * 按键前选中项的top
     */
    private int focusTop;
    /**
     * 按键前选中项的left
     */
    private int focusLeft;
    /**
     * 按键前选中项的right
     */
    private int focusRight;
    /**
     * 按键前选中项的bottom
     */
    private int focusBottom;

    // 初始状态下　是否应该默认获取焦点
    private boolean focusInit = false;
    // 初始的时候　默认是第几个
    private int focusInitPosition = 0;

    /**
     * 是否需要绘制光标
     */
    private boolean drawCursor = true;
    /**
     * When null, onKeyDown skips the first-column, top-row and forbidden-right rules; the
     * right-edge and last-row exits through viewOutListener still run.
     */
    private FocusControl focusControl;
    private boolean singleColumn = false;
    /**
     * 界面失去焦点时,焦点退出控件
     */
    private ViewOutListener viewOutListener;
    private ItemClickListener itemListener;
    private KeyDirectionListener directionListener;
    private Context context;
    /**
     * 光标可用
     */
    private boolean cursorEnabled = true;
    /**
     * 绘制原bitmap
     */
    private boolean drawOriginal = false;
    /**
     * Used as a raw type, so each key it receives carries this grid as the target.
     */
    private KeyHandler keyAdapter;

    /**
     * Scale factors are computed at once, so padding, spacing and offsets set afterwards are
     * already converted to screen pixels.
     */
    public FocusGridView(Context context) {
        super(context);
        this.context = context;
        initScale(context);
    }

    public void setSingleColumn(boolean isSingle) {
        this.singleColumn = isSingle;
    }

    public void setDirectionListener(KeyDirectionListener directionListener) {
        this.directionListener = directionListener;
    }

    /**
     * 以1920*1080为基准计算分辨率适配比例
     */
    private void initScale(Context context) {
        // Example: a 1280x720 screen gives scaleX = 1280/1920 ≈ 0.667 and scaleY = 720/1080 ≈
        // 0.667; a 1920x1080 screen leaves both at 1.0.
        scaleX = context.getResources().getDisplayMetrics().widthPixels * 1.0f / 1920 * 1.0f;
        scaleY = context.getResources().getDisplayMetrics().heightPixels * 1.0f / 1080 * 1.0f;
        initView(context);
    }

    private void initView(Context context) {
        setVerticalFadingEdgeEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        // This Scroller only animates the cursor position; the grid content is never scrolled by
        // it.
        scroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The cursor is sized to child 0, whichever item is selected.
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            if (focusBitmap != null && view != null) {
                // bitmapWidth keeps the unscaled width, captured on the first layout after
                // setFocusBitmap resets it to 0.
                if (bitmapWidth == 0 || bitmapHeight == 0) {
                    bitmapWidth = focusBitmap.getWidth();
                    bitmapHeight = focusBitmap.getHeight();
                }
                // Scaling runs only while the bitmap still has its original width; after it is
                // replaced by the scaled copy the widths differ and later layouts skip it.
                // Example: a 100x50 bitmap over a 200x150 child with scaleXOffset 1.2 and
                // scaleYOffset 1.0 gives factors 2.4 and 3.0, so 240x150.
                if (bitmapWidth == focusBitmap.getWidth()) {
                    // These locals are the child-to-bitmap ratios and shadow the screen-ratio
                    // fields of the same name.
                    float scaleX = (float) (1.0 * view.getWidth() / focusBitmap.getWidth() * 1.0);
                    float scaleY = (float) (1.0 * view.getHeight() / focusBitmap.getHeight() * 1.0);
                    if (matrix == null) {
                        matrix = new Matrix();
                    }
                    matrix.setScale(scaleX * scaleXOffset, scaleY * scaleYOffset);
                    focusBitmap = Bitmap.createBitmap(focusBitmap, 0, 0,
                            focusBitmap.getWidth(), focusBitmap.getHeight(), matrix, true);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // With drawCursor false only the cursor is skipped; the items still draw through
        // super.onDraw.
        if (!drawCursor) {
            return;
        }
        final View selView = getSelectedView();
        // No cursor is drawn without a selected child, an adapter, focus and a bitmap.
        if (scroller != null && selView != null && getAdapter() != null) {
            if (!gainFocus) {
                return;
            }
            if (focusBitmap == null) {
                return;
            }
            // computeScrollOffset advances the Scroller to the current time; invalidate keeps
            // frames coming until it finishes, after which getCurrX/Y stay at the final point.
            if (scroller.computeScrollOffset()) {
                // 光标动画未结束,继续重绘
                invalidate();
            }
            // After a direction key (lastDirection not -1) the cursor follows the Scroller;
            // initially, after OK, MENU or other keys, or with drawOriginal set, it sits directly
            // on the selected child.
            if (lastDirection != -1 && !drawOriginal || !gainFocus) {
                if (gainFocus) {
                    canvas.drawBitmap(focusBitmap, scroller.getCurrX() + cursorXOffset,
                            scroller.getCurrY() + cursorYOffset, null);
                }
            } else {
                canvas.drawBitmap(focusBitmap, selView.getLeft() + cursorXOffset,
                        selView.getTop() + cursorYOffset, null);
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
    }

    /**
     * Resetting bitmapWidth makes the next onLayout record the new bitmap's size and scale it to
     * the child.
     */
    public void setFocusBitmap(int resId) {
        focusBitmap = ImageLoaderUtil.loadResourceBitmap(resId);
        bitmapWidth = 0;
    }

    /**
     * gridview里面处理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a selection the key goes to GridView; an exception from it is printed and the
        // key reported unhandled.
        final View selView = getSelectedView();
        final int selPosition = getSelectedItemPosition();
        if (selView == null || selPosition == INVALID_POSITION) {
            try {
                return super.onKeyDown(keyCode, event);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // These bounds are the start point of the cursor animation that awakenScrollBars begins.
        focusLeft = selView.getLeft();
        focusTop = selView.getTop();
        focusRight = selView.getRight();
        focusBottom = selView.getBottom();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 按键调控
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (keyAdapter != null) {
                        // The type argument follows KeyHandler's mapping: 7 for back here, and 3,
                        // 1, 4, 2, 5 and 6 for left, up, right, down, OK and menu below.
                        keyAdapter.keyHandler(this, 17, 7);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    lastDirection = FOCUS_LEFT;
                    if (directionListener != null) {
                        directionListener.left();
                    }
                    if (itemListener != null) {
                        itemListener.onItemEvent(FOCUS_LEFT, selView);
                    }
                    if (keyAdapter != null) {
                        keyAdapter.keyHandler(this, 17, 3);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    lastDirection = FOCUS_UP;
                    if (directionListener != null) {
                        directionListener.up();
                    }
                    if (itemListener != null) {
                        itemListener.onItemEvent(FOCUS_UP, selView);
                    }
                    if (keyAdapter != null) {
                        keyAdapter.keyHandler(this, 17, 1);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    lastDirection = FOCUS_RIGHT;
                    if (directionListener != null) {
                        directionListener.right();
                    }
                    if (itemListener != null) {
                        itemListener.onItemEvent(FOCUS_RIGHT, selView);
                    }
                    if (keyAdapter != null) {
                        keyAdapter.keyHandler(this, 17, 4);
                    }
                    // 最后一列或最后一个，直接退出
                    if ((selPosition % getNumColumns() == getNumColumns() - 1)
                            || selPosition == getCount() - 1) {
                        // Reached on the right edge: with 4 columns position 7 (7 % 4 == 3), or
                        // the last item even in a short last row; the key is consumed whether or
                        // not a viewOutListener is set.
                        if (viewOutListener != null) {
                            viewOutListener.onViewOutEvent(FOCUS_RIGHT, this);
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    lastDirection = FOCUS_DOWN;
                    if (directionListener != null) {
                        directionListener.down();
                    }
                    if (itemListener != null) {
                        itemListener.onItemEvent(FOCUS_DOWN, selView);
                    }
                    if (keyAdapter != null) {
                        keyAdapter.keyHandler(this, 17, 2);
                    }
                    // 最后一行，走不动了，就退出
                    final int rowCount = getCount() % getNumColumns() != 0 ?
                            getCount() / getNumColumns() + 1 : getCount() / getNumColumns();
                    // Row count rounds up: 10 items in 4 columns give 3 rows, and position 8 (8 /
                    // 4 + 1 == 3) is on the last row. The key is consumed only when a
                    // viewOutListener exists, which receives the selected child rather than the
                    // grid.
                    if (selPosition / getNumColumns() + 1 == rowCount) {
                        if (viewOutListener != null) {
                            viewOutListener.onViewOutEvent(FOCUS_DOWN, selView);
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    // OK-type keys clear the direction so onDraw puts the cursor straight on the
                    // selection.
                    lastDirection = -1;
                    if (directionListener != null) {
                        directionListener.ok();
                    }
                    if (keyAdapter != null) {
                        keyAdapter.keyHandler(this, 17, 5);
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    lastDirection = -1;
                    // menu exists only on AbstractKeyDirectionListener, so plain
                    // KeyDirectionListener implementations get no menu call.
                    if (directionListener != null
                            && directionListener instanceof AbstractKeyDirectionListener) {
                        ((AbstractKeyDirectionListener) directionListener).menu();
                    }
                    if (keyAdapter != null) {
                        keyAdapter.keyHandler(this, 17, 6);
                    }
                    break;
                default:
                    // Any other key leaves no direction behind for the edge checks below.
                    lastDirection = -1;
                    break;
            }
        }
        // Only BACK keeps the previous direction, so these checks exclude it, and OK and ENTER,
        // explicitly below.
        if (focusControl != null) {
            // 当是最后一列，且最后一列右边不允许走
            if ((selPosition % getNumColumns() == getNumColumns() - 1)
                    || selPosition == getCount() - 1) {
                // 当按下键是右
                if (lastDirection == FOCUS_RIGHT
                        && focusControl.isLastColumnRightForbidden()) {
                    // Reached when focusControl forbids leaving through the right edge; consuming
                    // the key stops GridView from moving focus out.
                    if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER
                            && event.getKeyCode() != KeyEvent.KEYCODE_ENTER
                            && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                }
            }
            // 当是第一列
            if (selPosition % getNumColumns() == 0 && lastDirection == FOCUS_LEFT) {
                // On the first column a left press hands focus to focusControl.setLeftFocusOut,
                // then clears it from the grid and consumes the key.
                if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER
                        && event.getKeyCode() != KeyEvent.KEYCODE_ENTER
                        && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    // 当按下键是左
                    focusControl.setLeftFocusOut();
                    clearFocus();
                    return true;
                }
            }
            if (selPosition < getNumColumns() && lastDirection == FOCUS_UP) {
                if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER
                        && event.getKeyCode() != KeyEvent.KEYCODE_ENTER
                        && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    // On the top row a nonzero id from focusControl becomes the next-focus-up
                    // target before GridView handles the key.
                    if (focusControl.setUpOutFocusId() != 0) {
                        setNextFocusUpId(focusControl.setUpOutFocusId());
                    }
                }
            }
            if ((selPosition + 1) % getNumColumns() == 1 && lastDirection == FOCUS_LEFT) {
                if (singleColumn) {
                    focusControl.setLeftFocusOut();
                    return true;
                }
            }

        }

        // Remaining keys go to GridView, which moves the selection.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean awakenScrollBars() {
        // Animates the cursor from the bounds recorded in the last onKeyDown to the current
        // selected child over duration, 300 ms by default; before any key press the start is (0,
        // 0).
        final View selView = getSelectedView();
        if (selView == null) {
            return super.awakenScrollBars();
        }
        // Example: moving from left 0, top 0 to a child at left 250, top 0 starts at (0, 0) with
        // dx 250 and dy 0.
        scroller.startScroll(focusLeft, focusTop, selView.getLeft() - focusLeft,
                selView.getTop() - focusTop, duration);
        return super.awakenScrollBars();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Arguments are design pixels for 1920x1080; on a 3840x2160 screen (scale 2.0) a left
        // padding of 30 becomes 60.
        super.setPadding((int) (left * scaleX), (int) (top * scaleY), (int) (right * scaleX), (int) (bottom * scaleY));
    }

    public void setPadding(int padding) {
        super.setPadding((int) (padding * scaleX), (int) (padding * scaleY), (int) (padding * scaleX), (int) (padding * scaleY));
    }

    public float getScaleXOffset() {
        return scaleXOffset;
    }

    /**
     * 光标图片横向拉伸比例
     */
    public void setScaleXOffset(float scaleXOffset) {
        // Takes effect only at the next bitmap scaling in onLayout, that is before the first
        // layout or after setFocusBitmap.
        this.scaleXOffset = scaleXOffset;
    }

    public float getScaleYOffset() {
        return scaleYOffset;
    }

    /**
     * 光标图片纵向拉伸比例
     */
    public void setScaleYOffset(float scaleYOffset) {
        this.scaleYOffset = scaleYOffset;
    }

    public int getCursorXOffset() {
        return cursorXOffset;
    }

    public void setCursorXOffset(int cursorXOffset) {
        // Stored already scaled, so getCursorXOffset returns screen pixels, not the value passed
        // in.
        this.cursorXOffset = (int) (cursorXOffset * scaleX);
    }

    public int getCursorYOffset() {
        return cursorYOffset;
    }

    public void setCursorYOffset(int cursorYOffset) {
        // Scaled by the screen height ratio, like the X offset by the width ratio.
        this.cursorYOffset = (int) (cursorYOffset * scaleY);
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        // Spacing, like padding, is multiplied by the screen ratio before it reaches GridView.
        super.setHorizontalSpacing((int) (horizontalSpacing * scaleX));
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        super.setVerticalSpacing((int) (verticalSpacing * scaleY));
    }

    /**
     * 失去焦点时记录当前选中位置(tmpSelection),重新获得焦点时恢复该位置;<br>
     * focusInit为true时,再改为选中focusInitPosition
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // On focus loss the listener receives lastDirection before it is reset below: the
        // direction of the last key, or -1.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!gainFocus && viewOutListener != null) {
            viewOutListener.onViewOutEvent(lastDirection, this);
        }
        // The flag is updated even for an empty grid, which returns right after.
        this.gainFocus = gainFocus;
        if (getChildCount() <= 0) {
            return;
        }
        if (!gainFocus) {
            // 当前聚焦的位置
            lastDirection = -1;
            // Saved so the next focus gain can restore it.
            tmpSelection = getSelectedItemPosition();
        } else {
            // 焦点回到本界面后，传入上次的位置进去
            if (getSelectedView() != null) {
                // The restore runs only while a child is selected; a pending initial position then
                // overrides it once and is cleared, so later gains use tmpSelection.
                setSelection(tmpSelection);
            }
            if (focusInit) {
                focusInit = false;
                setSelection(focusInitPosition);
                focusInitPosition = 0;
            }
        }
    }

    public void setFocusControl(FocusControl focusControl) {
        this.focusControl = focusControl;
    }

    public boolean isGainFocus() {
        return gainFocus;
    }

    public void setGainFocus(boolean isGainFocus) {
        // Overrides the flag onDraw checks, showing or hiding the cursor without a real focus
        // change; the next onFocusChanged overwrites it.
        this.gainFocus = isGainFocus;
    }

    // 是否在初始状态下默认让它拿到焦点
    public void setFocusInit(boolean focusInit) {
        this.focusInit = focusInit;
    }

    /**
     * @param focusInit 是否在初始状态下默认让它拿到焦点
     * @param position  初始情况下，默认要聚焦的位置
     */
    public void setFocusInitAt(boolean focusInit, int position) {
        // Consumed at the next focus gain on a grid with children; both values are reset then.
        this.focusInit = focusInit;
        this.focusInitPosition = position;
    }

    public void setOnViewOutListener(ViewOutListener listener) {
        this.viewOutListener = listener;
    }

    public void setIsNeedDrawCursor(boolean drawCursor) {
        this.drawCursor = drawCursor;
    }


    public void setOnItemViewListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * true keeps the cursor fixed on the selected child, skipping the slide animation.
     */
    public void setDrawOriginal(boolean drawOriginal) {
        this.drawOriginal = drawOriginal;
    }

    public int getTmpSelection() {
        return tmpSelection;
    }

    public void setTmpSelection(int tmpSelection) {
        this.tmpSelection = tmpSelection;
    }

    public void setKeyAdapter(KeyHandler keyAdapter) {
        this.keyAdapter = keyAdapter;
    }
}
