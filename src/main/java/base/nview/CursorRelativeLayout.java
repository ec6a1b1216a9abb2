/*
 * Keeps one frame rectangle and an overlay child for the focus cursor. bind must run first: it
 * decodes the cursor bitmap, adds the overlay and stores the piece sizes and offsets, and focus
 * changes and clear both call the overlay it creates. onMeasure fills in the frame's left, top and
 * right, setFrameBottom supplies its bottom, and the overlay's draw callback hands its canvas to
 * updateCursor. Focus gain shows the overlay and focus loss hides it, while the block flag cuts
 * off the arrow mapping and all further key dispatch.
 */
package base.nview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import base.listener.ViewClickListener;
import base.utils.DimenUtils;

import com.sony.dalvino.R;

/**
 * Layout that draws a stretchable focus frame from a bitmap while it has focus. It also turns key
 * and touch input into ViewClickListener calls.
 */
public class CursorRelativeLayout extends RelativeLayout {
    private final String TAG;
    private int leftOffset;
    private int bottomOffset;
    private Canvas canvas;
    /**
     * Side of each square corner piece; the same length is cut from the bitmap and drawn on
     * screen, so corners are never scaled, only the edges stretch.
     */
    private int cornerLength;
    private Bitmap cursorBitmap;
    private int cursorHeight;
    private int cursorResId;
    /**
     * cursorWidth and cursorHeight give the bitmap area the nine pieces are cut from; they come
     * from bind, not from the decoded bitmap.
     */
    private int cursorWidth;
    private FocusView focusView;
    private boolean isGainFocus;
    /**
     * When true, key dispatch stops after the back and click checks and every key event is
     * consumed.
     */
    private boolean isBlockEvent;
    /**
     * Bottom edge of the frame in scaled pixels, 0 until setFrameBottom runs.
     */
    private int frameBottom;
    private int rightOffset;
    private int frameLeft;
    private int frameRight;
    private int frameTop;
    private int topOffset;
    private ViewClickListener viewListener;

    public CursorRelativeLayout(Context context) {
        super(context);
        this.TAG = CursorRelativeLayout.class.getSimpleName();
        this.isGainFocus = false;
        this.isBlockEvent = false;
    }

    public CursorRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.TAG = CursorRelativeLayout.class.getSimpleName();
        this.isGainFocus = false;
        this.isBlockEvent = false;
    }

    /**
     * Each call decodes the bitmap and adds a new overlay without removing an earlier one. The
     * overlay starts GONE, so nothing is drawn before focus arrives, and as the last child added
     * at that point it draws over the children before it.
     */
    private void addCursor(int cursorResId) {
        this.cursorResId = cursorResId;
        this.cursorBitmap = BitmapFactory.decodeResource(getResources(), cursorResId);
        this.focusView = new FocusView(getContext());
        this.focusView.setBackgroundResource(R.color.transparent);
        this.focusView.setVisibility(View.GONE);
        addView(this.focusView);
        // The callback routes the overlay's canvas to updateCursor, which draws the frame pieces.
        this.focusView.setIFocusView(new IFocusView() {
            @Override
            public void onMyDraw(Canvas canvas) {
                CursorRelativeLayout.this.updateCursor(canvas);
            }
        });
    }

    // Draws the cursor bitmap as a nine-part frame: four corners, then the four edges stretched between them.
    private void updateCursor(Canvas canvas) {
        // Source rects cut pieces from the cursorWidth x cursorHeight bitmap. Destination rects
        // sit on the frameLeft/frameTop/frameRight/frameBottom box, pushed outward by the offsets. Example: frameRight 300, rightOffset
        // 10 and cornerLength 20 put the right-hand corners at x 290 to 310. The edge pieces only
        // have area when cursorWidth and cursorHeight exceed 2 x cornerLength.
        Rect rect = new Rect();
        // rect is the source piece in the bitmap and rect2 its destination; both are reused for
        // all eight pieces.
        Rect rect2 = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = cornerLength;
        rect.bottom = cornerLength;
        // Top-left corner, moved left by leftOffset and up by topOffset.
        rect2.left = frameLeft - leftOffset;
        rect2.top = frameTop - topOffset;
        rect2.right = (frameLeft + cornerLength) - leftOffset;
        rect2.bottom = (frameTop + cornerLength) - topOffset;
        // A null Paint draws the bitmap with default settings.
        canvas.drawBitmap(cursorBitmap, rect, rect2, null);
        // Top-right corner, taken from the bitmap's right edge and moved right by rightOffset.
        rect.left = cursorWidth - cornerLength;
        rect.top = 0;
        rect.right = cursorWidth;
        rect.bottom = cornerLength;
        rect2.left = (frameRight - cornerLength) + rightOffset;
        rect2.top = frameTop - topOffset;
        rect2.right = frameRight + rightOffset;
        rect2.bottom = (frameTop + cornerLength) - topOffset;
        canvas.drawBitmap(cursorBitmap, rect, rect2, null);
        // Bottom-left corner, moved down by bottomOffset.
        rect.left = 0;
        rect.top = cursorHeight - cornerLength;
        rect.right = cornerLength;
        rect.bottom = cursorHeight;
        rect2.left = frameLeft - leftOffset;
        rect2.top = (frameBottom - cornerLength) + bottomOffset;
        rect2.right = (frameLeft + cornerLength) - leftOffset;
        rect2.bottom = frameBottom + bottomOffset;
        canvas.drawBitmap(cursorBitmap, rect, rect2, null);
        rect.left = cursorWidth - cornerLength;
        rect.top = cursorHeight - cornerLength;
        rect.right = cursorWidth;
        rect.bottom = cursorHeight;
        rect2.left = (frameRight - cornerLength) + rightOffset;
        rect2.top = (frameBottom - cornerLength) + bottomOffset;
        rect2.right = frameRight + rightOffset;
        rect2.bottom = frameBottom + bottomOffset;
        canvas.drawBitmap(cursorBitmap, rect, rect2, null);
        // Left edge: the bitmap strip between the corners is stretched over the frame height.
        // Example: cornerLength 20, frameTop 0, topOffset 10, frameBottom 200 and bottomOffset 10
        // give destination y 10 to 190.
        rect.left = 0;
        rect.top = cornerLength;
        rect.right = cornerLength;
        rect.bottom = cursorHeight - cornerLength;
        rect2.left = frameLeft - leftOffset;
        rect2.top = (frameTop + cornerLength) - topOffset;
        rect2.right = (frameLeft + cornerLength) - leftOffset;
        rect2.bottom = (frameBottom - cornerLength) + bottomOffset;
        canvas.drawBitmap(cursorBitmap, rect, rect2, null);
        // Top edge, stretched along the frame width between the two top corners.
        rect.left = cornerLength;
        rect.top = 0;
        rect.right = cursorWidth - cornerLength;
        rect.bottom = cornerLength;
        rect2.left = (frameLeft + cornerLength) - leftOffset;
        rect2.top = frameTop - topOffset;
        rect2.right = (frameRight - cornerLength) + rightOffset;
        rect2.bottom = (frameTop + cornerLength) - topOffset;
        canvas.drawBitmap(cursorBitmap, rect, rect2, null);
        // Right edge, stretched vertically like the left one.
        rect.left = cursorWidth - cornerLength;
        rect.top = cornerLength;
        rect.right = cursorWidth;
        rect.bottom = cursorHeight - cornerLength;
        rect2.left = (frameRight - cornerLength) + rightOffset;
        rect2.top = (frameTop + cornerLength) - topOffset;
        rect2.right = frameRight + rightOffset;
        rect2.bottom = (frameBottom - cornerLength) + bottomOffset;
        canvas.drawBitmap(cursorBitmap, rect, rect2, null);
        // Bottom edge, stretched along the width like the top one.
        rect.left = cornerLength;
        rect.top = cursorHeight - cornerLength;
        rect.right = cursorWidth - cornerLength;
        rect.bottom = cursorHeight;
        rect2.left = (frameLeft + cornerLength) - leftOffset;
        rect2.top = (frameBottom - cornerLength) + bottomOffset;
        rect2.right = (frameRight - cornerLength) + rightOffset;
        rect2.bottom = frameBottom + bottomOffset;
        canvas.drawBitmap(cursorBitmap, rect, rect2, null);
    }

    /**
     * Values are stored as given, with no DimenUtils scaling, unlike setFrameBottom. Must run
     * before any focus change or clear, which use the overlay it creates.
     */
    public void bind(int cursorResId, int cornerLength, int cursorWidth, int cursorHeight, int leftOffset, int topOffset,
            int rightOffset, int bottomOffset) {
        addCursor(cursorResId);
        this.cornerLength = cornerLength;
        this.cursorWidth = cursorWidth;
        this.cursorHeight = cursorHeight;
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
        this.rightOffset = rightOffset;
        this.bottomOffset = bottomOffset;
    }

    /**
     * Uses GONE, as at creation; the next focus gain makes the overlay visible again.
     */
    public void clear() {
        this.focusView.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        // Back, Enter and D-pad centre are reported on key down before the block check.
        // They still reach the listener while events are blocked.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && this.viewListener != null) {
            this.viewListener.back(this);
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            if (this.viewListener != null) {
                this.viewListener.onViewClick(this);
            }
        }
        // Returning true without calling super consumes the event, key ups included, so arrows are
        // not mapped and the framework never sees it.
        if (this.isBlockEvent) {
            return true;
        }
        // Unblocked key ups skip the mapping and go straight to normal dispatch.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEventPreIme(keyEvent);
        }
        // Arrow keys map to focus directions.
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (this.viewListener != null) {
                    this.viewListener.onViewEvent(View.FOCUS_UP, this);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (this.viewListener != null) {
                    this.viewListener.onViewEvent(View.FOCUS_DOWN, this);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (this.viewListener != null) {
                    this.viewListener.onViewEvent(View.FOCUS_LEFT, this);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.viewListener != null) {
                    this.viewListener.onViewEvent(View.FOCUS_RIGHT, this);
                    break;
                }
                break;
        }
        // Mapped arrows still reach the framework; the mapping adds a callback but does not
        // consume the key.
        return super.dispatchKeyEventPreIme(keyEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Any touch down counts as a click. The event is then dispatched as usual.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.viewListener != null) {
            this.viewListener.onViewClick(this);
        }
        // The result comes from normal dispatch, so the click callback never stops the touch from
        // reaching children.
        return super.dispatchTouchEvent(motionEvent);
    }

    public int getFrameBottom() {
        return this.frameBottom;
    }

    public boolean isBlockEvent() {
        return this.isBlockEvent;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            this.isGainFocus = gainFocus;
            // VISIBLE, then postInvalidate, which schedules a redraw of the overlay and may be
            // called from any thread.
            this.focusView.setVisibility(View.VISIBLE);
            this.focusView.postInvalidate();
            return;
        }
        // Focus loss uses INVISIBLE, so the overlay keeps its layout space, whereas clear uses
        // GONE.
        this.focusView.setVisibility(View.INVISIBLE);
        this.focusView.postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The frame's top-left is the layout origin and its right edge is the measured width, not the offered size. The
        // bottom edge frameBottom is not set here; it stays as setFrameBottom left it, which is 0 until setFrameBottom is
        // called.
        this.frameLeft = 0;
        this.frameTop = 0;
        this.frameRight = getMeasuredWidth();
    }

    /**
     * Affects keys only; touch downs are still reported as clicks.
     */
    public void setBlockEvent(boolean isBlockEvent) {
        this.isBlockEvent = isBlockEvent;
    }

    /**
     * With null, every key and touch callback is skipped; dispatch itself is unchanged.
     */
    public void setOnViewListener(ViewClickListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setFrameBottom(int frameBottom) {
        // The value is stored after DimenUtils.scale, so callers pass an unscaled value and getFrameBottom
        // returns the scaled one.
        this.frameBottom = DimenUtils.scale(frameBottom);
    }
}
