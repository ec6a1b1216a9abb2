/*
 * Single-column variant of the focus-cursor grid: it draws a focus bitmap that glides between
 * selected cells, scaled from 1920x1080 design pixels, and adds loading and click states. Every
 * key is consumed until setInitLoading(false) is called. Before anything is selected or clicked,
 * the visible child at defaultPos gets a highlight background in place of the cursor; once a click
 * position is set, that highlight is cleared and the cursor is drawn there. Left presses are
 * handed to the direction listener or to FocusControl.onLeftEdge, and in a one-column grid right
 * presses report the selected position unless loading or canMoveRight stops them.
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

import base.listener.KeyDirectionListener;
import base.listener.ItemClickListener;
import base.listener.ViewOutListener;
import base.utils.ImageLoaderUtil;

import com.sony.dalvino.R;

/**
 * 单列表+焦点的Gridview
 */
public class FocusMidSingleColumScrollGridView extends GridView {
	private Bitmap focusBitmap;

	private Matrix scaleMatrix = new Matrix();

	/** 处理焦点移动的滚动器 */
	private Scroller scroller;

	/** 焦点移动开始的x坐标 */
	private int scrollStartX;

	/** 焦点移动开始的y坐标 */
	private int scrollStartY;

	private int scrollDuration = 300;

	/** 焦点移动的方向，-1表示无方向 */
	public int focusDirection = -1;
	/** 游标移动offset */
	private int cursorXOffset = 0;
	/**
	 * Stored already scaled by the screen ratio; added to the cursor's draw position in onDraw.
	 */
	private int cursorYOffset = 0;

	/** 为了保持比例的边框缩放offset */
	private float scaleXOffset = 1f;
	private float scaleYOffset = 1f;
	/** 宽和高与标准值(1920/1080)相比的缩放比例 */
	private float widthRatio = 1;
	private float heightRatio = 1;
	private int bitmapWidth = 0;
	/**
	 * Size of the bitmap as loaded; onLayout uses it to tell that the bitmap was already resized.
	 */
	private int bitmapHeight = 0;

	private ViewOutListener viewOutListener;
	private ItemClickListener itemEventListener;
	private FocusControl focusControl;
	private KeyDirectionListener directionListener;
	private boolean gainFocus = false;
	private int tmpSelection = 0;
	private boolean focusInit = false;

	private int focusInitPosition = 0;

	private boolean drawCursor = true;

	/**
	 * -1 means none; any other value makes onDraw set hasClicked, which nothing in this class
	 * clears.
	 */
	private int clickPosition = -1;

	/**
	 * Index among the currently visible children (getChildAt), not an adapter position; 1 picks
	 * the second visible row.
	 */
	public int defaultPos = 1;

	/**
	 * Set by onDraw the first time no cell is selected; nothing in this class sets it back to
	 * false.
	 */
	public boolean noSelection;

	private boolean hasClicked;

	/**
	 * When true, a left press hides the cursor until another key changes the direction or focus
	 * leaves.
	 */
	public boolean hideCursorOnLeft = true;

	/**
	 * While true, a one-column grid consumes left and right presses at the points described in
	 * onKeyDown.
	 */
	private boolean loading;

	/**
	 * Starts true, so the grid ignores all keys until setInitLoading(false).
	 */
	private boolean initLoading = true;

	public FocusMidSingleColumScrollGridView(Context context) {
		super(context);
		initScale(context);
	}

	public FocusMidSingleColumScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScale(context);
	}

	public FocusMidSingleColumScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScale(context);
	}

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
		// Glides from the corner saved in onKeyDown to the new selection over 300 ms.
		scroller.startScroll(scrollStartX, scrollStartY, view.getLeft() - scrollStartX, view.getTop() - scrollStartY, scrollDuration);

		return super.awakenScrollBars();
	}

	public int getClickPosition() {
		return clickPosition;
	}

	public int getCursorXOffset() {
		return cursorXOffset;
	}

	public int getCursorYOffset() {
		return cursorYOffset;
	}

	public int getDefaultPos() {
		return defaultPos;
	}

	public float getScaleXOffset() {
		return scaleXOffset;
	}

	public float getScaleYOffset() {
		return scaleYOffset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Checked before drawCursor, so a left press hides the cursor regardless of the other
		// flags.
		if (hideCursorOnLeft && focusDirection == View.FOCUS_LEFT) {
			return;
		}

		if (!drawCursor) {
			return;
		}
		// Sticky: once a click position is set, the default-row highlight below never shows again.
		if (clickPosition != -1) {
			hasClicked = true;
		}

		View view = getSelectedView();


		if (view == null && !noSelection) {
			noSelection = true;
		}

		// Before any click and with no selection, only the visible child at defaultPos gets a
		// background and no cursor is drawn; with fewer visible children getChildAt returns null
		// and nothing is marked.
		if (noSelection && !hasClicked) {
			View defaultView = getChildAt(defaultPos);
			if (defaultView != null) {
				defaultView.setBackgroundResource(R.drawable.liebiao_button);
			}

			return;
		}

		// After a click with nothing selected, the default child's highlight is made fully
		// transparent (alpha 0) and the cursor is drawn over that child instead.
		if (view == null && hasClicked) {
			view=getChildAt(defaultPos);
			if (view != null) {
				view.setBackgroundColor(0x00ffffff);
			}
		}

		// focusBitmap must be set before the grid draws while focused, because it is passed to
		// drawBitmap without a null check.
		if (scroller != null && view != null && this.getAdapter() != null && gainFocus) {
			if (scroller.computeScrollOffset()) {
				invalidate();
			}

			if (focusDirection == -1 && gainFocus)
				canvas.drawBitmap(focusBitmap, view.getLeft() + cursorXOffset, view.getTop() + cursorYOffset, null);
			else if (gainFocus)
				canvas.drawBitmap(focusBitmap, scroller.getCurrX() + cursorXOffset, scroller.getCurrY() + cursorYOffset, null);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		// Runs before focusDirection is reset, so the listener receives the direction that moved
		// focus out.
		if (!gainFocus && viewOutListener != null) {
			viewOutListener.onViewOutEvent(focusDirection, this);
		}

		this.gainFocus = gainFocus;
		if (getChildCount() > 0) {
			if (!gainFocus) {
				focusDirection = -1;
				tmpSelection = getSelectedItemPosition();
			} else {
				if (getSelectedView() != null) {
					setSelection(tmpSelection);
				}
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
		// Consumes every key, back included, while the initial-load flag is set.
		if (initLoading)
			return true;

		View view = (View) getSelectedView();
		int position = getSelectedItemPosition();
		// With no selected cell, GridView handles the key and the glide start is not updated.
		if (view == null) {
			return super.onKeyDown(keyCode, event);
		}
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
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				focusDirection = View.FOCUS_LEFT;
				// With a direction listener, left is consumed here, so none of the loading or
				// FocusControl rules below see it.
				if (directionListener != null) {
					directionListener.left();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				focusDirection = View.FOCUS_RIGHT;
				if (directionListener != null)
					directionListener.right();
				if (itemEventListener != null) {
					itemEventListener.onItemEvent(View.FOCUS_RIGHT, view);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				focusDirection = View.FOCUS_UP;
				if (directionListener != null)
					directionListener.up();
				break;
			// OK keys leave focusDirection from the previous press unchanged; back and all other
			// keys fall to default and clear it.
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (directionListener != null)
					directionListener.ok();
				break;
			default:
				focusDirection = -1;
			}
		}

		// Reached for left only when no direction listener has consumed the press.
		if(this.getNumColumns()==1&&focusDirection==View.FOCUS_LEFT&&loading){
			return true;
		}

		if (focusControl != null) {
			// With one column every position is in the last column (p % 1 == 0), so right is
			// consumed here whenever canMoveRight is true.
			if ((position % getNumColumns() == getNumColumns() - 1 || position == getCount() - 1) && focusDirection == View.FOCUS_RIGHT
					&& focusControl.canMoveRight() && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER
					&& event.getKeyCode() != KeyEvent.KEYCODE_ENTER && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
				return true;
			}

			// With one column every position is in the first column, so each left press that gets
			// this far ends in onLeftEdge and a focus clear.
			if (position % getNumColumns() == 0 && focusDirection == View.FOCUS_LEFT
					&& event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER && event.getKeyCode() != KeyEvent.KEYCODE_ENTER
					&& event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
				focusControl.onLeftEdge();
				clearFocus();
				return true;
			}
			if (position < getNumColumns() && focusDirection == View.FOCUS_UP
					&& event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER && event.getKeyCode() != KeyEvent.KEYCODE_ENTER
					&& event.getKeyCode() != KeyEvent.KEYCODE_BACK && focusControl.getUpFocusId() != 0) {
				setNextFocusUpId(focusControl.getUpFocusId());
			}

			// 单列加载中时不响应向右
			if(this.getNumColumns() == 1 && focusDirection == View.FOCUS_RIGHT && loading){
				return true;
			}

			// Left from a later column: with 4 columns, position 5 gives 5%4 = 1, so the check
			// above misses and this one tells the controller without clearing focus.
			if (focusDirection == View.FOCUS_LEFT) {
				focusControl.onLeftEdge();
				return true;
			}

			// One column with right allowed: the key is consumed after reporting the selection,
			// e.g. row 3 calls onSelectPosition(3).
			if (this.getNumColumns() == 1 && focusDirection == View.FOCUS_RIGHT) {
				focusControl.onSelectPosition(getSelectedItemPosition());
				return true;
			}
		}
		// Keys not consumed above reach GridView, which moves the selection.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getChildCount() < 0) {
			return;
		}
		View children = getChildAt(0);
		// As in the other grid, the bitmap is resized to the first visible child once per
		// setFocusBitmap, and the width test skips later layouts.
		if (focusBitmap != null && children != null) {
			// 使焦点图片和内部子控件匹配
			if (bitmapWidth == 0 || bitmapHeight == 0) {
				bitmapWidth = focusBitmap.getWidth();
				bitmapHeight = focusBitmap.getHeight();
			}
			if (bitmapWidth != focusBitmap.getWidth())
				return;
			float scaleX = (float) (1.0 * children.getWidth() / 1.0 / focusBitmap.getWidth());
			float scaleY = (float) (1.0 * children.getHeight() / 1.0 / focusBitmap.getHeight());
			scaleMatrix.setScale(scaleX * scaleXOffset, scaleY * scaleYOffset);
			focusBitmap = Bitmap.createBitmap(focusBitmap, 0, 0, focusBitmap.getWidth(), focusBitmap.getHeight(), scaleMatrix, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 设置已点击的位置
	 * 
	 * @param clickPosition
	 */
	public void setClickPosition(int clickPosition) {
		// Any value other than -1 ends the default-row highlight at the next draw.
		this.clickPosition = clickPosition;
	}

	/**
	 * 游标水平偏移量
	 * 
	 * @param x
	 *            offset
	 */
	public void setCursorXOffset(int x) {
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

	/**
	 * Index into the visible children; see defaultPos.
	 */
	public void setDefaultPos(int pos) {
		defaultPos = pos;
	}

	public void setDirectionListener(KeyDirectionListener directionListener) {
		this.directionListener = directionListener;
	}

	/**
	 * 自定义焦点图片
	 * 
	 * @param focusResource
	 */
	public void setFocusBitmap(int focusResource) {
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
		// Spacing and padding setters take design pixels. Values already in screen pixels would be
		// scaled twice. A layout file's spacing, set while the grid is built and the ratio still
		// 0, is kept as it is.
		super.setHorizontalSpacing(widthRatio == 0 ? gridHorizontalSpacing : (int) (1.0f * widthRatio * gridHorizontalSpacing));
	}

	public void setInitLoading(boolean b) {
		initLoading = b;
	}

	public void setIsNeedDrawCursor(boolean b) {
		drawCursor = b;

	}

	public void setLoading(boolean loading) {
		this.loading = loading;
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
	}

	@Override
	public void setVerticalSpacing(int gridVerticalSpacing) {
		super.setVerticalSpacing(heightRatio == 0 ? gridVerticalSpacing : (int) (1.0f * heightRatio * gridVerticalSpacing));
	}

	/**
	 * The same edge callbacks as FocusMidScrollGridView.FocusControl, plus onSelectPosition, which
	 * a one-column grid calls on a right press with the selected position.
	 */
	public static interface FocusControl {
		boolean canMoveRight();

		void onLeftEdge();

		int getUpFocusId();

		void onSelectPosition(int position);
	};

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setPadding(int padding) {
		// One value for all sides, with left and right scaled by the width ratio and top and
		// bottom by the height ratio.
		super.setPadding((int) (1.0f * widthRatio * padding), (int) (1.0f * heightRatio * padding), 
				(int) (1.0f * widthRatio * padding), (int) (1.0f * heightRatio * padding));
	}

	public boolean isGainFocus() {
		return gainFocus;
	}

	/**
	 * Arms or cancels the one-shot initial selection applied on the next focus gain.
	 */
	public void setFocusInitPosition(boolean b, int position) {
		focusInit = b;
		focusInitPosition = position;

	}

}
