/*
 * Draws a focus-frame bitmap over the selected cell of a GridView and slides it from cell to cell
 * when the selection moves by D-pad. onKeyDown records the left/top of the cell selected before
 * the grid moves. awakenScrollBars then starts a Scroller from that point to the new cell, and
 * draw paints the bitmap at the scroller's current point, invalidating until the animation ends.
 * onLayout scales the bitmap once to the first child's size. Spacing, padding and cursor offsets
 * are scaled by the screen's ratio to a 1920x1080 layout. An optional focus control decides what
 * happens at the grid's right, left and top edges.
 */
package base.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import base.listener.KeyDirectionListener;
import base.utils.ImageLoaderUtil;

/**
 * 具有焦点框滚动显示效果的GridView
 * 
 */
@SuppressLint("NewApi") public class FocusScrollGridView extends GridView {

	/**
	 * 焦点框滚动划过时间，默认300毫秒
	 */
	private int scrollDuration = 300;

	/**
	 * 滚动类
	 */
	private Scroller scroller;

	/**
	 * 矩阵类， 缩放矩阵
	 */
	private Matrix scaleMatrix = new Matrix();

	/**
	 * 方向， 默认最初
	 */
	private int direction = -1;

	/**
	 * 选中时上一个的Left
	 */
	private int selectedLeft;

	/**
	 * 选中时上一个的 Top
	 */
	private int selectedTop;

	/**
	 * 光标X方向偏移量
	 */
	private int cursorXOffset = 0;

	/**
	 * 光标Y方向偏移量
	 */
	private int cursorYOffset = 0;

	/**
	 * scaleXOffset 修改焦点框的部分，横行的
	 */
	private float scaleXOffset = 1f;

	/**
	 * scaleYOffset 修改焦点框的部分，竖行的
	 */
	private float scaleYOffset = 1f;

	/**
	 * 当前屏幕宽度与标准屏宽度比例
	 */
	private float screenWidthRatio = 1f;
	/**
	 * 当前屏幕高度与标准屏高度比例
	 */
	private float screenHeightRatio = 1f;

	/**
	 * 当前聚焦宽度
	 */
	private int focusWidth = 0;

	/**
	 * 当前聚焦高度
	 */
	private int focusHeight = 0;

	/**
	 * 焦点框图片
	 */
	private Bitmap focusBitmap;

	/**
	 * 是否在此有聚焦
	 */
	private boolean gainFocus = false;

	/**
	 * Supplies the edge behavior used in onKeyDown through canMoveRight, onLeftEdge and
	 * getUpFocusId; while it is null, keys go straight to GridView without any edge checks.
	 */
	private FocusMidScrollGridView.FocusControl focusControl;

	/**
	 * Selection remembered when focus leaves the grid and restored when focus returns.
	 */
	private int savedPosition = 0;

	/**
	 * One-shot flag: the next focus gain selects item 0 instead of the saved position, and the
	 * flag is then cleared.
	 */
	private boolean focusInit = false;

	/**
	 * When true, draw places the frame directly on the selected cell instead of following the
	 * scroller.
	 */
	private boolean drawOriginal = false;

	KeyDirectionListener directionListener;

	public FocusScrollGridView(Context context) {
		super(context);
		initScreenScale(context);
	}

	public FocusScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreenScale(context);
	}

	public FocusScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScreenScale(context);
	}

	private void initScreenScale(Context context) {
		// Ratios against a 1920x1080 design; on a 1280x720 display both are about 0.667, so a
		// design offset of 30 becomes (int)(0.667*30) = 20 pixels.
		screenWidthRatio = context.getResources().getDisplayMetrics().widthPixels * 1.0f / 1920 * 1.0f;
		screenHeightRatio = context.getResources().getDisplayMetrics().heightPixels * 1.0f / 1080 * 1.0f;
		initScroller(context);
	}

	/**
	 * 初始化滚动类
	 * 
	 * @param context
	 */
	private void initScroller(Context context) {
		setVerticalFadingEdgeEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		scroller = new Scroller(context);
	}

	@Override
	protected boolean awakenScrollBars() {
		View selectedView = getSelectedView();
		if (selectedView == null) {
			return super.awakenScrollBars();
		}
		// Animates from the cell that was selected when the key arrived, as recorded in onKeyDown,
		// to the cell selected now; for example, moving from left 100 to left 400 gives dx 300
		// over scrollDuration, 300 ms by default.
		scroller.startScroll(selectedLeft, selectedTop, selectedView.getLeft() - selectedLeft,
				selectedView.getTop() - selectedTop, scrollDuration);
		return super.awakenScrollBars();
	}

	@Override
	public void draw(Canvas canvas) {
		// super.draw runs first so the frame is painted on top of the cells.
		super.draw(canvas);
		View selectedView = getSelectedView();
		// With no focus, adapter or selection, no frame is drawn; otherwise setFocusBitmap must
		// already have been called, because focusBitmap is drawn here without a null check.
		if (scroller == null || selectedView == null || getAdapter() == null || !gainFocus) {
			return;
		}

		// computeScrollOffset advances getCurrX/getCurrY, and while the animation is unfinished
		// the view asks for another frame.
		if (scroller.computeScrollOffset()) {
			invalidate();
		}
		// direction is -1 before any D-pad move and after focus loss, so the first frame after
		// gaining focus sits on the cell instead of replaying a stale scroll.
		if (direction == -1 || drawOriginal) {
			canvas.drawBitmap(focusBitmap, selectedView.getLeft() + cursorXOffset, selectedView.getTop() + cursorYOffset,
					null);
		} else {
			canvas.drawBitmap(focusBitmap, scroller.getCurrX() + cursorXOffset, scroller.getCurrY() + cursorYOffset,
					null);
		}
	}

	public int getCursorXOffset() {
		return cursorXOffset;
	}

	public int getCursorYOffset() {
		return cursorYOffset;
	}

	public float getScaleXOffset() {
		return scaleXOffset;
	}

	public float getScaleYOffset() {
		return scaleYOffset;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		this.gainFocus = gainFocus;
		// While the grid has no children, the focus change leaves savedPosition and the selection
		// untouched.
		if (getChildCount() > 0) {
			if (!gainFocus) {
				// Resetting direction makes draw jump straight to the cell on the next focus gain.
				this.direction = -1;
				savedPosition = getSelectedItemPosition();
			} else {
				if (getSelectedView() != null) {
					setSelection(savedPosition);
				}
				// Runs after the restore above, so focusInit takes precedence over savedPosition.
				if (focusInit) {
					focusInit = false;
					setSelection(0);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View selectedView = getSelectedView();
		int position = getSelectedItemPosition();
		if (selectedView == null) {
			return super.onKeyDown(keyCode, event);
		}

		// Captured before super.onKeyDown moves the selection; these are the start point that
		// awakenScrollBars animates from.
		selectedLeft = selectedView.getLeft();
		selectedTop = selectedView.getTop();
		int selectedRight = selectedView.getRight();
		int selectedBottom = selectedView.getBottom();

		// direction is updated only on ACTION_DOWN, and the edge checks below read it.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				direction = View.FOCUS_DOWN;
				if (directionListener != null) {
					directionListener.down();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				direction = View.FOCUS_LEFT;
				if (directionListener != null) {
					directionListener.left();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				direction = View.FOCUS_RIGHT;
				if (directionListener != null) {
					directionListener.right();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				direction = View.FOCUS_UP;
				if (directionListener != null) {
					directionListener.up();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (directionListener != null) {
					directionListener.ok();
				}
				// Center returns here, before the edge checks, so it never triggers them.
				return super.onKeyDown(keyCode, event);
			default:
				// Any other key leaves no direction behind for the edge checks below.
				direction = -1;
				break;
			}
		}

		// With 4 columns, positions 3, 7 and 11 form the last column (position % 4 == 3),
		// positions 0, 4 and 8 form the first (position % 4 == 0), and positions 0-3 form the top
		// row (position < 4).
		if (focusControl != null) {
			// On the last column or the last item, a right press is consumed when
			// focusControl.canMoveRight() is true, so the grid keeps its selection. ENTER and BACK
			// are let through here.
			if ((position % getNumColumns() == getNumColumns() - 1 || position == getCount() - 1)
					&& direction == View.FOCUS_RIGHT) {
				if (focusControl.canMoveRight()) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
							|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					} else {
						return true;
					}
				}
			}

			if (position % getNumColumns() == 0 && direction == View.FOCUS_LEFT) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						|| event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

				} else {
					// focusControl.onLeftEdge runs between the two clearFocus calls, and returning
					// true keeps GridView from handling the key.
					clearFocus();
					focusControl.onLeftEdge();
					clearFocus();
					return true;
				}
			}

			if (position < getNumColumns() && direction == View.FOCUS_UP) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						|| event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				} else {
					// The key still reaches GridView, so an up move that cannot stay in the top
					// row falls to the focus search, which uses this next-up id.
					setNextFocusUpId(focusControl.getUpFocusId());
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getChildCount() < 0) {
			return;
		}
		// The first child's size is taken as every cell's size.
		View childComponent = getChildAt(0);
		if (focusBitmap != null && childComponent != null) {
			// focusWidth holds the unscaled width of the current image; setFocusBitmap resets it
			// to 0 so a new image is measured here.
			if (focusWidth == 0 || focusHeight == 0) {
				focusWidth = focusBitmap.getWidth();
				focusHeight = focusBitmap.getHeight();
			}
			// After scaling, the bitmap's width no longer matches focusWidth, so later layouts
			// return here and each image is scaled once; scaleXOffset and scaleYOffset must
			// therefore be set before that layout.
			if (focusWidth != focusBitmap.getWidth()) {
				return;
			}
			// Example: a 300x200 cell, a 150x100 image and scaleXOffset 1.1 give scales 2.2 and
			// 2.0, which produce a 330x200 frame.
			float scaleWidth = (float) (childComponent.getWidth() * 1.0 / focusBitmap.getWidth() * 1.0);
			float scaleHeight = (float) (childComponent.getHeight() * 1.0 / focusBitmap.getHeight() * 1.0);
			scaleMatrix.setScale(scaleWidth * scaleXOffset, scaleHeight * scaleYOffset);
			focusBitmap = Bitmap.createBitmap(focusBitmap, 0, 0, focusBitmap.getWidth(), focusBitmap.getHeight(),
					scaleMatrix, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setCursorXOffset(int cursorXOffset) {
		// Stored already scaled, so the getter returns screen pixels rather than the design value
		// passed in.
		this.cursorXOffset = (int) (screenWidthRatio * cursorXOffset);
	}

	public void setCursorYOffset(int cursorYOffset) {
		this.cursorYOffset = (int) (screenHeightRatio * cursorYOffset);
	}

	public void setDirectionListener(
			KeyDirectionListener directionListener) {
		this.directionListener = directionListener;
	}

	public void setDrawOriginal(boolean drawOriginal) {
		this.drawOriginal = drawOriginal;
	}

	public void setFocusBitmap(int resId) {
		focusBitmap = ImageLoaderUtil.loadResourceBitmap(resId);
		focusWidth = 0; // the new image is scaled on the next layout
	}

	public void setFocusControl(FocusMidScrollGridView.FocusControl focusControl) {
		this.focusControl = focusControl;
	}

	public void setFocusInit(boolean focusInit) {
		this.focusInit = focusInit;
	}

	public void setGainFocus(boolean gainFocus) {
		this.gainFocus = gainFocus;
	}

	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		// Spacing and padding are taken as 1920x1080 design values and scaled the same way as the
		// cursor offsets.
		super.setHorizontalSpacing((int) (screenWidthRatio * horizontalSpacing));
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding((int) (left * screenWidthRatio), (int) (top * screenHeightRatio),
				(int) (right * screenWidthRatio), (int) (bottom * screenHeightRatio));
	}

	public void setScaleXOffset(float scaleXOffset) {
		this.scaleXOffset = scaleXOffset;
	}

	public void setScaleYOffset(float scaleYOffset) {
		this.scaleYOffset = scaleYOffset;
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}

	@Override
	public void setVerticalSpacing(int verticalSpacing) {
		super.setVerticalSpacing((int) (screenHeightRatio * verticalSpacing));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setPadding(int padding) {
		// The single design value is scaled horizontally for left and right and vertically for top
		// and bottom; 20 on a 1280x720 display gives 13 on every side.
		super.setPadding((int) (screenWidthRatio * padding), (int) (screenHeightRatio * padding),
				(int) (screenWidthRatio * padding), (int) (screenHeightRatio * padding));
	}
}
