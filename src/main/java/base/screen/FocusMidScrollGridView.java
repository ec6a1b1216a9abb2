/*
 * Draws a focus-frame bitmap over the selected grid cell and glides it from the previously
 * selected cell to the new one, with sizes given in 1920x1080 design pixels and scaled to the
 * screen. onKeyDown records the current cell's top-left corner, sets focusDirection and notifies
 * the optional listeners. When the framework then calls awakenScrollBars, it starts the Scroller
 * from that corner toward the new selection, and onDraw follows the Scroller, redrawing until the
 * glide ends. onLayout resizes the loaded bitmap once to the first child's size. onFocusChanged
 * saves the selection when focus leaves and restores it, or a one-shot initial position, when
 * focus returns.
 */
package base.screen;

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

import base.key.KeyHandler;
import base.listener.KeyDirectionListener;
import base.listener.ItemClickListener;
import base.listener.AbstractKeyDirectionListener;
import base.listener.ViewOutListener;
import base.utils.ImageLoaderUtil;

/**
 * 纯图像的焦点GirdView
 */
public class FocusMidScrollGridView extends GridView {
	/**
	 * Focus frame image, replaced by its resized copy in onLayout, so after the first layout it is
	 * the cell size times the scale offsets.
	 */
	private Bitmap focusBitmap;

	/**
	 * Reused by onLayout; setScale replaces any previous transform each time.
	 */
	private Matrix scaleMatrix = new Matrix();

	/** 处理焦点移动的滚动器 */
	private Scroller scroller;

	/** 焦点移动开始的x坐标 */
	private int scrollStartX;

	/** 焦点移动开始的y坐标 */
	private int scrollStartY;

	/**
	 * Length in milliseconds of the cursor glide started in awakenScrollBars.
	 */
	private int scrollDuration = 300;

	/** 焦点移动的方向，-1表示无方向 */
	private int focusDirection = -1;
	/** 游标移动offset */
	private int cursorXOffset = 0;
	/**
	 * Like cursorXOffset, stored already scaled by the screen ratio; both are added to the
	 * cursor's draw position in onDraw.
	 */
	private int cursorYOffset = 0;

	/** 为了保持比例的边框缩放offset */
	private float scaleXOffset = 1f;
	/**
	 * Multiplied into the fitted scale in onLayout, so 1.1 makes the frame 10% larger than the
	 * cell on that axis.
	 */
	private float scaleYOffset = 1f;
	/** 宽和高与标准值(1920/1080)相比的缩放比例 */
	private float widthRatio = 1;
	/**
	 * Both ratios are still 0 while the GridView constructor runs, because field initializers run
	 * after super(); initScale sets them afterwards, e.g. a 1280x720 screen gives 0.667 for each.
	 */
	private float heightRatio = 1;
	private int bitmapWidth = 0;
	/**
	 * Size of the bitmap as loaded, recorded at the first layout after it is set; onLayout
	 * compares the current width with it to tell whether the bitmap was already resized.
	 */
	private int bitmapHeight = 0;

	private ViewOutListener viewOutListener;
	private ItemClickListener itemEventListener;
	/**
	 * Optional; when set, onKeyDown applies the edge rules for left, right and up.
	 */
	private FocusControl focusControl;
	/**
	 * Receives each handled key together with a fixed per-key code: up 1, down 2, left 3, right 4,
	 * ok 5, menu 6, back 7.
	 */
	private KeyHandler keyAdapter;
	private KeyDirectionListener directionListener;
	/**
	 * Mirrors focus from onFocusChanged, or is set directly through setGainFocus; onDraw draws the
	 * cursor only while it is true.
	 */
	private boolean gainFocus = false;
	/**
	 * Selection saved when focus leaves and reselected when it returns.
	 */
	public int tmpSelection = 0;
	/**
	 * One-shot flag: the next focus gain selects focusInitPosition after tmpSelection, then clears
	 * both.
	 */
	private boolean focusInit = false;

	private int focusInitPosition = 0;

	private boolean drawCursor = true;

	private boolean singleColumn = false;

	/**
	 * When true, the cursor is drawn on the selected cell itself instead of following the glide.
	 */
	private boolean drawOriginal = false;

	public FocusMidScrollGridView(Context context) {
		super(context);
		initScale(context);
	}

	public FocusMidScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScale(context);
	}

	public FocusMidScrollGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initScale(context);
	}

	/**
	 * Divides the display size by the 1920x1080 design size; the cursor, spacing and padding
	 * setters multiply by these ratios. The scroller is created here too, so it exists before any
	 * draw.
	 */
	private void initScale(Context context) {
		widthRatio = (1.0f * context.getResources().getDisplayMetrics().widthPixels / 1920) * 1.0f;
		heightRatio = 1.0f * context.getResources().getDisplayMetrics().heightPixels / 1080 * 1.0f;
		initScroller(context);
	}

	private void initScroller(Context context) {
		setVerticalFadingEdgeEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		scroller = new Scroller(context);
	}

	@Override
	protected boolean awakenScrollBars() {
		View view = (View) getSelectedView();
		if (view == null) {
			return super.awakenScrollBars();
		}
		// Glides from the corner saved by the last onKeyDown to the new cell's top-left, e.g.
		// start (100,40) and new cell at (100,220) gives dx 0 and dy 180 over 300 ms. With no
		// selected view, the scroller is left unchanged.
		scroller.startScroll(scrollStartX, scrollStartY, view.getLeft()
				- scrollStartX, view.getTop() - scrollStartY, scrollDuration);

		return super.awakenScrollBars();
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

	public int getTmpSelection() {
		return tmpSelection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!drawCursor) {
			return;
		}

		View view = getSelectedView();
		if (scroller != null && view != null && this.getAdapter() != null
				&& gainFocus && focusBitmap != null) {
			// computeScrollOffset advances the glide to the current time; invalidating while it
			// returns true redraws each frame until the cursor arrives.
			if (scroller.computeScrollOffset()) {
				invalidate();
			}

			// With no direction (after focus loss, OK, menu or other keys) or with drawOriginal
			// set, the bitmap sits on the selected cell; otherwise it follows the scroller. This
			// runs before the children are drawn, so item views paint over the bitmap wherever
			// they overlap it.
			if ((this.focusDirection == -1 || drawOriginal)
					&& gainFocus)
				canvas.drawBitmap(focusBitmap, view.getLeft()
						+ cursorXOffset, view.getTop() + cursorYOffset, null);
			else if (gainFocus)
				canvas.drawBitmap(focusBitmap, scroller.getCurrX()
						+ cursorXOffset, scroller.getCurrY() + cursorYOffset,
						null);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Called before focusDirection is reset below, so the listener receives the direction of
		// the key press that moved focus out.
		if (!gainFocus && viewOutListener != null) {
			viewOutListener.onViewOutEvent(focusDirection, this);
		}

		this.gainFocus = gainFocus;
		// With no children, nothing is saved or restored.
		if (getChildCount() > 0) {
			if (!gainFocus) {
				focusDirection = -1;
				tmpSelection = getSelectedItemPosition();
			} else {
				if (getSelectedView() != null)
					setSelection(tmpSelection);
				// Applied after the tmpSelection restore, so an armed initial position wins.
				if (focusInit) {
					focusInit = false;
					setSelection(focusInitPosition);
					focusInitPosition = 0;
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View view = (View) getSelectedView();
		int position = getSelectedItemPosition();
		if (view != null && position != -1) {
			// Saved as the glide's start point before the selection moves; awakenScrollBars reads
			// them.
			scrollStartX = view.getLeft();
			scrollStartY = view.getTop();
			view.getRight();
			view.getBottom();

			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					focusDirection = View.FOCUS_DOWN;
					if (directionListener != null)
						directionListener.down();
					if (itemEventListener != null) {
						itemEventListener
								.onItemEvent(View.FOCUS_DOWN, view);
					}
					if (keyAdapter != null)
						keyAdapter.keyHandler(this, 17, 2);
					// Row count is the item count divided by the columns, rounded up: 10 items in
					// 4 columns gives 10/4+1 = 3 rows, and position 9 is in row 9/4+1 = 3, the
					// last row.
					int coutRow = (getCount() % getNumColumns() != 0) ? getCount()
							/ getNumColumns() + 1
							: getCount() / getNumColumns();
					if ((position / getNumColumns()) + 1 == coutRow) {
						// On the last row the press is consumed only when a view-out listener
						// exists; otherwise GridView handles it.
						if (viewOutListener != null) {
							viewOutListener.onViewOutEvent(View.FOCUS_DOWN, view);
							return true;
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					focusDirection = View.FOCUS_LEFT;
					if (directionListener != null)
						directionListener.left();
					if (itemEventListener != null) {
						itemEventListener
								.onItemEvent(View.FOCUS_LEFT, view);
					}
					if (keyAdapter != null)
						keyAdapter.keyHandler(this, 17, 3);

					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					focusDirection = View.FOCUS_RIGHT;
					if (directionListener != null)
						directionListener.right();
					if (itemEventListener != null) {
						itemEventListener.onItemEvent(View.FOCUS_RIGHT,
								view);
					}
					if (keyAdapter != null)
						keyAdapter.keyHandler(this, 17, 4);
					// Last column or last item: with 4 columns, position 7 gives 7%4 = 3; with 10
					// items, position 9 is the last. The press is consumed even with no listener,
					// so the right key never moves past these cells.
					if (position % getNumColumns() == getNumColumns() - 1
							|| position == getCount() - 1) {
						if (viewOutListener != null) {
							viewOutListener.onViewOutEvent(View.FOCUS_RIGHT, this);
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					focusDirection = View.FOCUS_UP;
					if (directionListener != null)
						directionListener.up();
					if (itemEventListener != null) {
						itemEventListener.onItemEvent(View.FOCUS_UP, view);
					}
					if (keyAdapter != null)
						keyAdapter.keyHandler(this, 17, 1);
					break;
				case KeyEvent.KEYCODE_MENU:
					focusDirection = -1;
					// Menu reaches only listeners of type AbstractKeyDirectionListener, the type
					// that declares menu().
					if (directionListener != null
							&& directionListener instanceof AbstractKeyDirectionListener)
						((AbstractKeyDirectionListener) directionListener).menu();
					if (keyAdapter != null)
						keyAdapter.keyHandler(this, 17, 6);
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_MEDIA_PLAY:
					focusDirection = -1;
					if (directionListener != null)
						directionListener.ok();
					if (keyAdapter != null)
						keyAdapter.keyHandler(this, 17, 5);
					break;
				case KeyEvent.KEYCODE_BACK:
					if (keyAdapter != null)
						keyAdapter.keyHandler(this, 17, 7);
					break;
				default:
					// Any other key leaves no direction behind for the edge checks below.
					focusDirection = -1;
				}
			}
			// BACK leaves focusDirection unchanged from the previous press, so each check below
			// also excludes center, enter and back key codes.
			if (focusControl != null) {
				if ((position % getNumColumns() == getNumColumns() - 1 || position == getCount() - 1)
						&& focusDirection == View.FOCUS_RIGHT
						&& focusControl.canMoveRight()
						&& event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER
						&& event.getKeyCode() != KeyEvent.KEYCODE_ENTER
						&& event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
					return true;
				}

				// First column, e.g. position 8 with 4 columns gives 8%4 = 0: the controller is
				// told, focus is cleared and the key is consumed.
				if (position % getNumColumns() == 0
						&& focusDirection == View.FOCUS_LEFT
						&& event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER
						&& event.getKeyCode() != KeyEvent.KEYCODE_ENTER
						&& event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
					focusControl.onLeftEdge();
					clearFocus();
					return true;
				}
				// Top row, e.g. positions 0 to 3 with 4 columns: the controller's up target is set
				// before the key reaches GridView, so the focus search for this press can use it;
				// an id of 0 leaves the previous target in place.
				if (position < getNumColumns()
						&& focusDirection == View.FOCUS_UP
						&& event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER
						&& event.getKeyCode() != KeyEvent.KEYCODE_ENTER
						&& event.getKeyCode() != KeyEvent.KEYCODE_BACK
						&& focusControl.getUpFocusId() != 0) {
					setNextFocusUpId(focusControl.getUpFocusId());
				}

				if ((position + 1) % getNumColumns() == 1
						&& focusDirection == View.FOCUS_LEFT && singleColumn) {
					focusControl.onLeftEdge();
					return true;
				}

			}
			return super.onKeyDown(keyCode, event);
		} else {
			// With no selected cell or a position of -1, the key goes straight to GridView; any
			// exception it throws is printed and the key is reported unhandled.
			try {
				return super.onKeyDown(keyCode, event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			super.onLayout(changed, l, t, r, b);
			// On an empty grid the bitmap keeps its size until a layout that has a child.
			if (getChildCount() > 0) {
				View children = getChildAt(0);
				if (focusBitmap != null && children != null) {
					// 使焦点图片和内部子控件匹配
					if (bitmapWidth == 0 || bitmapHeight == 0) {
						bitmapWidth = focusBitmap.getWidth();
						bitmapHeight = focusBitmap.getHeight();
					}
					// After the first resize the width differs from the recorded one, so later
					// layouts skip this step. Example: a 200 px bitmap, a 300 px cell and
					// scaleXOffset 1.1 give 1.5 × 1.1 = 1.65 and a 330 px bitmap; the next layout
					// returns here because 200 ≠ 330.
					if (bitmapWidth != focusBitmap.getWidth())
						return;
					float scaleX = (float) (1.0 * children.getWidth() / 1.0 / focusBitmap
							.getWidth());
					float scaleY = (float) (1.0 * children.getHeight() / 1.0 / focusBitmap
							.getHeight());
					if (scaleMatrix == null)
						scaleMatrix = new Matrix();
					scaleMatrix.setScale(scaleX * scaleXOffset, scaleY
							* scaleYOffset);
					// createBitmap with the matrix returns a new resized, filtered bitmap, which
					// replaces the field.
					focusBitmap = Bitmap.createBitmap(focusBitmap, 0, 0,
							focusBitmap.getWidth(), focusBitmap.getHeight(),
							scaleMatrix, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 游标水平偏移量
	 * 
	 * @param x
	 *            offset
	 */
	public void setCursorXOffset(int x) {
		// Takes design pixels: 30 on a 1280-wide screen stores (int)(30 × 0.667) = 20, and the
		// cast truncates toward zero.
		this.cursorXOffset = (int) (1.0f * x * widthRatio);
	}

	/**
	 * 游标垂直偏移量
	 * 
	 * @param y
	 *            offset
	 */
	public void setCursorYOffset(int y) {
		this.cursorYOffset = (int) (1.0f * y * heightRatio);

	}

	public void setDirectionListener(KeyDirectionListener directionListener) {
		this.directionListener = directionListener;
	}

	public void setDrawOriginal(boolean draw) {
		drawOriginal = draw;
	}

	/**
	 * 自定义焦点图片
	 * 
	 * @param focusResource
	 */
	public void setFocusBitmap(int focusResource) {
		// A null result leaves the cursor undrawn, since onDraw requires a bitmap.
		this.focusBitmap = ImageLoaderUtil.loadResourceBitmap(focusResource);
		bitmapWidth = 0; // the new image is scaled on the next layout
	}

	public void setFocusControl(FocusControl focusControl) {
		this.focusControl = focusControl;
	}

	public void setFocusInit(boolean focusInit) {
		this.focusInit = focusInit;
	}

	public void setGainFocus(boolean hasFocus) {
		gainFocus = hasFocus;
	}

	@Override
	public void setHorizontalSpacing(int gridHorizontalSpacing) {
		// Spacing is given in design pixels. Passing values that are already scaled scales them a
		// second time. A layout file's spacing, set while the grid is built and the ratio still
		// 0, is kept as it is.
		super.setHorizontalSpacing(widthRatio == 0 ? gridHorizontalSpacing : (int) (1.0f * widthRatio
				* gridHorizontalSpacing));
	}

	public void setIsNeedDrawCursor(boolean b) {
		drawCursor = b;

	}

	/** 设置键盘事件监听者 */
	public void setKeyAdapter(KeyHandler adapter) {
		this.keyAdapter = adapter;
	}

	/**
	 * 控件中元素事件监听
	 * 
	 * @param itemEventListener
	 */
	public void setOnItemViewListener(ItemClickListener itemEventListener) {
		this.itemEventListener = itemEventListener;
	}

	/**
	 * 控件是否失去焦点监听
	 * 
	 * @param viewOutListener
	 */
	public void setOnViewOutListener(ViewOutListener viewOutListener) {
		this.viewOutListener = viewOutListener;
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Left and right are scaled by the width ratio, top and bottom by the height ratio.
		super.setPadding((int) (1.0f * widthRatio * left),
				(int) (1.0f * heightRatio * top),
				(int) (1.0f * widthRatio * right),
				(int) (1.0f * heightRatio * bottom));
	}

	/**
	 * 设置焦点图片的X轴缩放量
	 * 
	 * @param scaleXOffset
	 */
	public void setScaleXOffset(float scaleXOffset) {
		this.scaleXOffset = scaleXOffset;
	}

	/**
	 * 设置焦点图片的Y轴缩放量
	 * 
	 * @param scaleYOffset
	 */
	public void setScaleYOffset(float scaleYOffset) {
		this.scaleYOffset = scaleYOffset;
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}

	public void setSingleColumn(boolean b) {
		this.singleColumn = b;
	}

	public void setTmpSelection(int tmpSelection) {
		this.tmpSelection = tmpSelection;
	}

	@Override
	public void setVerticalSpacing(int gridVerticalSpacing) {
		super.setVerticalSpacing(heightRatio == 0 ? gridVerticalSpacing : (int) (heightRatio * gridVerticalSpacing));
	}

	/**
	 * Edge callbacks for the owner: canMoveRight is checked on the right edge, onLeftEdge is
	 * called when left is pressed in the first column, and getUpFocusId names the view above the
	 * top row, with 0 meaning none.
	 */
	public static interface FocusControl {
		boolean canMoveRight();

		void onLeftEdge();

		int getUpFocusId();
	};

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setPadding(int padding) {
		// One value for all sides, scaled per axis: 20 on a 1280x720 screen gives (int)13.3 = 13
		// on each side.
		super.setPadding((int)(padding*widthRatio),(int)(padding*heightRatio) ,
				(int)(padding*widthRatio), (int)(padding*heightRatio));
	}

	public boolean isGainFocus(){
		return gainFocus;
	}
	/**
	 * Arms or cancels the one-shot initial selection applied on the next focus gain in
	 * onFocusChanged.
	 */
	public void setFocusInitPosition(boolean b, int position) {
		focusInit = b;
		focusInitPosition = position;

	}
}
