/*
 * Draws a nine-slice focus frame around the item child that holds focus, hides it while focus is
 * outside the items, and scrolls the content on a horizontal drag. bind must run once the items
 * are added: it appends a FocusView overlay whose draw hook calls updateCursor, stores every other
 * child in childViewArray under its index, and leaves only the first item focusable. childHasFocus
 * copies the focused item's bounds into focusLeft..focusBottom and redraws the overlay. On a D-pad
 * press, dispatchKeyEventPreIme finds the next target; if it is not an item, outListener is told,
 * the frame is hidden and isFocusOut is set.
 */
package base.nview;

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

import base.listener.ItemClickListener;
import base.listener.ViewClickListener;
import base.listener.ViewOutListener;
import base.utils.Logger;

import com.sony.dalvino.R;

public class DalsariaNecessaryMoveLayout extends DalsariaBaseRelativeLayout {
	
	private final String TAG = DalsariaNecessaryMoveLayout.class.getSimpleName();	
	
	// 浮标的角的宽度
	private int cornerLength;	
	
	// 经过缩放后的浮标角的宽度
	private int scaledCornerLength;	
	// 浮标的长宽
	private int cursorWidth;
	/**
	 * cursorWidth and cursorHeight must match the decoded bitmap's size, since updateCursor cuts
	 * the right and bottom slices at these sizes minus cornerLength.
	 */
	private int cursorHeight;
	/**
	 * Decoded once in addCursor and cut into slices on every draw of the overlay.
	 */
	private Bitmap cursorBitmap;
	private Canvas canvas;
	private double count=20;
	//睡眠时间
	private int sleep=5;

	// 焦点框上下左右的偏移量
	private int bottomOffset;
	private int leftOffset;
	private int rightOffset;
	private int topOffset;
	// 焦点资源id
	private int cursorResId;
	// 表示Focus是否已离开子控件
	private boolean isFocusOut = true;
	// Focus第一次进入View的标志，对于Focus第一次进入时，需要做一些初始化操作
	private boolean isFirst = true;
	private float scaleRate=1.0f;
	// 刷新线程
	private Thread scroller;
	// 当前控件的focus在左上右下四个点坐标
	private int focusLeft, focusTop, focusRight, focusBottom;
	// 子控件失去焦点时记录的Left、Top、Right、Bottom
	private int lastLeft, lastTop, lastRight, lastBottom;
	// 存放child view
	private SparseArray<View> childViewArray  = new SparseArray<View>();
	// 滚动范围
	private int scrollRange = 0;
	
	// 焦点移动时左上右下四个坐标的变化量
	private double deltaLeft, deltaTop, deltaRight, deltaBottom;
	// 焦点View的四个角分别在相对于父容器的坐标
	private int childLeft, childTop, childRight, childBottom;
	
	// 表示Child View是否都处于有焦点的状态
	private boolean isChildAllFocus = false;
	
	// 当前Focus获得焦点的View的索引
	private int selectPosition = 0;
	
	// Focus移动的方向
	private int direction;
	
	// 记录手指点击的位置
	private float touchX;
	private float touchY;
	
	// 是否为触摸事件引起的水平滚动
	private boolean isTouchMove = false;
	
	// 触摸事件引发的滑动范围
	private int touchMoveRange = 0;
	
	// 内容最长长度
	private int contentLength;
	
	// 焦点框是否显示
	private boolean isShowFocus = false;
	
	/**
	 * Reused by each of the eight slices in updateCursor, so drawing allocates no rectangles.
	 */
	private Rect src=new Rect();
	private Rect dst=new Rect();
	private final int[] sc=new  int[]{10,25,30,25,10};
	// 是否拦截按键事件
	private boolean isBlockEvent = false;
	/**
	 * 增加光标图片
	 **/
	private void addCursor(int cursors) {
		cursorResId = cursors;
		cursorBitmap=BitmapFactory.decodeResource(getResources(),cursorResId);
		// The overlay is appended as the last child and tagged with FOCUSVIEW_TAG, so recordChild
		// and onMeasure skip it.
		focusView = new FocusView(getContext());
		focusView.setTag(FOCUSVIEW_TAG);
		focusView.setBackgroundResource(R.color.transparent);
		addView(focusView);
		focusView.setIFocusView(new IFocusView() {
			@Override
			public void onMyDraw(Canvas canvas) {
				// Drawing stops once isFocusOut is set, so the frame disappears at the next redraw
				// even while the overlay is still visible.
				if(!isFocusOut) updateCursor(canvas);
			}
		});
	}
	
	/**
	 * 还原总体布局,及焦点放在第一个item
	 **/
	private void initFocus() {
		// Resets the scroll to the origin and marks the next focus entry as the first, so
		// childHasFocus takes the item's bounds and re-enables drawing.
		scrollTo(0, 0);
		isFirst = true;
		isFocusOut = true;
		UnfocusChild();
		// Only item 0 stays focusable, so focus entering the layout lands on it; this needs an
		// item under key 0, that is, at least one child besides the overlay.
		childViewArray.get(0).setFocusable(true);
	}

	/**
	 * 将该布局里除焦点框外的所有视图放進childViewArray
	 **/
	private void recordChild() {
		// Because addCursor has already appended the overlay last, item keys run 0..n-1 without
		// gaps, so a key equals its SparseArray position; the get(i) loops and indexOfValue
		// results elsewhere depend on this.
		childViewArray.clear();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v.getTag() != null && v.getTag().equals(FOCUSVIEW_TAG)) {
				continue;
			}
			childViewArray.put(i, v);
			// Each item's id is overwritten with its index.
			v.setId(i);
			// Clicks are forwarded only if itemListener is already set when this runs.
			if(itemListener!=null)
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						itemListener.onItemClick(view);
					}
				});
		}
	}

	//当焦点在item上，每次都将焦点系在item四周
	private void updateCursor(Canvas canvas) {
		// Nine-slice draw: corners are cornerLength squares cut from the bitmap and drawn at
		// scaledCornerLength. Edges stretch between the corners, and the centre is never drawn, so
		// the item shows through. Left/top offsets are subtracted and right/bottom offsets added,
		// pushing the frame outward. For example, focusLeft 100, leftOffset 8 and
		// scaledCornerLength 20 put the top-left corner at x 92..112.
		Logger.debug("tt", "draw");
		
		// -- left top
		src.left = 0;
		src.top = 0;
		src.bottom =src.right = cornerLength;
		dst.left = focusLeft - leftOffset;
		dst.top  = focusTop  - topOffset;
		dst.right= focusLeft  + scaledCornerLength - leftOffset;
		dst.bottom = focusTop + scaledCornerLength - topOffset;
		canvas.drawBitmap(cursorBitmap, src, dst, null);
		
		// -- right top
		src.left = cursorWidth-cornerLength;
		src.top = 0;
		src.right = cursorWidth;
		src.bottom = cornerLength;
		dst.left = focusRight - scaledCornerLength + rightOffset;
		dst.top = focusTop - topOffset;
		dst.right = focusRight + rightOffset;
		dst.bottom = focusTop +scaledCornerLength - topOffset;
		canvas.drawBitmap(cursorBitmap, src, dst, null);
		
		// -- left bottom
		src.left = 0;
		src.top = cursorHeight-cornerLength;
		src.right = cornerLength;
		src.bottom = cursorHeight;
		dst.left = focusLeft - leftOffset;
		dst.top  = focusBottom - scaledCornerLength + bottomOffset;
		dst.right = focusLeft - leftOffset + scaledCornerLength;
		dst.bottom = focusBottom + bottomOffset;
		canvas.drawBitmap(cursorBitmap, src, dst, null);
		
		// -- right bottom
		src.left = cursorWidth-cornerLength;
		src.top = cursorHeight-cornerLength;
		src.right = cursorWidth;
		src.bottom = cursorHeight;
		dst.left = focusRight - scaledCornerLength + rightOffset;
		dst.top = focusBottom - scaledCornerLength + bottomOffset;
		dst.right = focusRight + rightOffset;
		dst.bottom = focusBottom + bottomOffset;
		canvas.drawBitmap(cursorBitmap, src, dst, null);
		
		// -- left
		src.left = 0;
		src.top = cornerLength;
		src.right = cornerLength;
		src.bottom = cursorHeight-cornerLength;
		// Edges stretch: with focusTop 0, focusBottom 100, scaledCornerLength 20 and top and
		// bottom offsets of 8, the left edge spans y 12..88.
		dst.left = focusLeft - leftOffset;
		dst.top = focusTop + scaledCornerLength - topOffset;
		dst.right = focusLeft + scaledCornerLength - leftOffset;
		dst.bottom = focusBottom - scaledCornerLength + bottomOffset;
		canvas.drawBitmap(cursorBitmap, src, dst, null);
		
		// -- top
		src.left = cornerLength;
		src.top = 0;
		src.right = cursorWidth-cornerLength;
		src.bottom = cornerLength;
		dst.left = focusLeft + scaledCornerLength - leftOffset;
		dst.top = focusTop - topOffset;
		dst.right = focusRight - scaledCornerLength + rightOffset;
		dst.bottom = focusTop + scaledCornerLength - topOffset;
		canvas.drawBitmap(cursorBitmap, src, dst, null);
		
		// -- right
		src.left = cursorWidth-cornerLength;
		src.top = cornerLength;
		src.right = cursorWidth;
		src.bottom = cursorHeight-cornerLength;
		dst.left = focusRight - scaledCornerLength + rightOffset;
		dst.top = focusTop + scaledCornerLength - topOffset;
		dst.right = focusRight + rightOffset;
		dst.bottom = focusBottom - scaledCornerLength + bottomOffset;
		canvas.drawBitmap(cursorBitmap, src, dst, null);
		
		// -- bottom
		src.left = cornerLength;
		src.top = cursorHeight-cornerLength;
		src.right = cursorWidth - cornerLength;
		src.bottom = cursorHeight;
		dst.left = focusLeft + scaledCornerLength - leftOffset;
		dst.top = focusBottom - scaledCornerLength + bottomOffset;
		dst.right = focusRight - scaledCornerLength + rightOffset;
		dst.bottom = focusBottom + bottomOffset;
		canvas.drawBitmap(cursorBitmap, src, dst, null);
	}

	/**
	 * 在控件失去焦点时保存该控件的位置
	 **/
	@Override
	protected void childLoseFocus(View v) {
		// These bounds are the start point for the deltas computed in childHasFocus.
		lastLeft = v.getLeft();
		lastTop = v.getTop();
		lastRight = v.getRight();
		lastBottom = v.getBottom();
	}

	@Override
	protected void childHasFocus(View v) {
		// After UnfocusChild or recordView left items unfocusable, the first focus event makes all
		// of them focusable again so the D-pad can move between them.
		if (!isChildAllFocus)
			focusChild();
		if(focusView!=null){
			// Once the frame has been hidden by a move out of the layout or by clear, it is shown
			// again only when isShowFocus is true, which is false by default.
			if(focusView.getVisibility()!=View.VISIBLE&&isShowFocus){
				((FocusView)focusView).setVisibility(View.VISIBLE);
			}
		}
		childLeft = v.getLeft();
		childTop = v.getTop();
		childRight = v.getRight();
		childBottom = v.getBottom();
		// 这里主要是分别计算当前Focus跳动能导致Left、Top、Right、Bottom四个坐标的移动距离
		deltaLeft = (childLeft - lastLeft);
		deltaTop = (childTop - lastTop);
		deltaRight = (childRight - lastRight);
		deltaBottom = (childBottom - lastBottom);

		// On the first entry, or re-entry after focus left, the flags are cleared so onMyDraw
		// paints again; both branches move the frame straight to the item's bounds.
		if (isFirst || isFocusOut) {
			isFirst = false;
			isFocusOut = false;
			focusLeft = childLeft;
			focusTop = childTop;
			focusRight = childRight;
			focusBottom = childBottom;
			if (focusView != null)
				focusView.postInvalidate();

		} else {
			focusLeft = childLeft;
			focusTop = childTop;
			focusRight = childRight;
			focusBottom = childBottom;
			focusView.invalidate();
		}

	}

	/**
	 * 处理方向键，焦点移出本布局时隐藏焦点框
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// While blocking, every key event is consumed here and never reaches the children or the
		// IME.
		if(isBlockEvent) return true;
		focusView.invalidate();
		View view = findFocus();
		// Position of the focused view among the items, or -1 if focus is not on an item.
		selectPosition = childViewArray.indexOfValue(view);
		if (!isChildAllFocus)
			focusChild();
		// Only key-down events are inspected; unless blocked, every event still goes on to the
		// normal dispatch below, which performs the actual focus move.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			// Each arrow case has the same shape: record the direction, notify the item and view
			// listeners, then check where focus would go.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				direction = View.FOCUS_LEFT;
				if(itemListener!=null) itemListener.onItemEvent(View.FOCUS_LEFT, view);
				if(viewListener!=null){
					viewListener.onViewEvent(direction,this);
				}
				// A null result means no view lies in that direction, and the frame is left as it
				// is.
				View targetLeft = view.focusSearch(View.FOCUS_LEFT);
				if (targetLeft != null) {
					// A target outside the items means focus is about to leave: recordView keeps
					// only the current item focusable, so focus coming back lands on it, and
					// isFocusOut stops the frame drawing.
					if (childViewArray.indexOfValue(targetLeft) < 0) {
						if(outListener!=null) outListener.onViewOutEvent(direction,this);
						if(focusView!=null) ((FocusView)focusView).setVisibility(View.GONE);
						recordView(view);
						isFocusOut = true;
					}
				}

				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				direction = View.FOCUS_RIGHT;
				if(itemListener!=null) itemListener.onItemEvent(View.FOCUS_RIGHT, view);
				if(viewListener!=null){
					viewListener.onViewEvent(direction,this);
				}
				View targetRight = view.focusSearch(View.FOCUS_RIGHT);
				if (targetRight != null) {
					if (childViewArray.indexOfValue(targetRight) < 0) {
						if(outListener!=null) outListener.onViewOutEvent(direction,this);
						if(focusView!=null) ((FocusView)focusView).setVisibility(View.GONE);
						recordView(view);
						isFocusOut = true;
					}
				}

				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				direction = View.FOCUS_UP;
				if(itemListener!=null) itemListener.onItemEvent(View.FOCUS_UP, view);
				if(viewListener!=null){
					viewListener.onViewEvent(direction,this);
				}
				View targetTop = view.focusSearch(View.FOCUS_UP);
				if (targetTop != null) {
					if (childViewArray.indexOfValue(targetTop) < 0) {
						if(outListener!=null) outListener.onViewOutEvent(direction,this);
						if(focusView!=null) ((FocusView)focusView).setVisibility(View.GONE);
						recordView(view);
						isFocusOut = true;
					}
				}

				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				direction = View.FOCUS_DOWN;
				if(itemListener!=null) itemListener.onItemEvent(View.FOCUS_DOWN, view);
				if(viewListener!=null){
					viewListener.onViewEvent(direction,this);
				}
				View targetDown = view.focusSearch(View.FOCUS_DOWN);
				if (targetDown != null) {
					if (childViewArray.indexOfValue(targetDown) < 0) {
						if(outListener!=null) outListener.onViewOutEvent(direction,this);
						if(focusView!=null) ((FocusView)focusView).setVisibility(View.GONE);
						recordView(view);
						isFocusOut = true;
					}
				}

				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Start point of the gesture; later moves are measured from it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = ev.getX();
			touchY = ev.getY();
		}

		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float tempX = ev.getX();
			float tempY = ev.getY();
			// Horizontal movement of 10 pixels or less from touchX is ignored as jitter.
			if(!(Math.abs(tempX-touchX)<=10)){
				// 表示水平触摸滑动了
				isTouchMove = true;
				// touchMoveRange tracks the total drag scroll and must stay strictly between 0 and
				// contentLength; a step that would leave that range is undone and nothing scrolls.
				// From 0, dragging left from x 200 to 170 adds 30 and scrolls by 30, while
				// dragging right first gives -30 and is rejected.
				touchMoveRange += (int) (touchX - tempX);
				if (touchMoveRange <= 0 || touchMoveRange >= contentLength) {
					touchMoveRange -= (int) (touchX - tempX);
				} else {
					scrollBy((int) (touchX - tempX), 0);
					// touchX moves only when a step was applied, so a rejected step is measured
					// again from the same point on the next move.
					touchX = tempX;
					touchY = tempY;
				}
			}
		}

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// The up event that ends a drag reaches the children as a cancel, so it is not
			// delivered as a click and the pressed child is released.
			if (isTouchMove) {
				isTouchMove = false;
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				return true;
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 测量除焦点框以外的子控件
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The overlay is skipped so its size never counts toward contentLength, which only
			// grows across measure passes.
			if (child.getTag() != null && child.getTag().equals(FOCUSVIEW_TAG)) {

			} else {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				// The content reaches the largest right edge of the children laid out so far.
				contentLength = Math.max(contentLength, child.getLeft() + child.getWidth());
			}

		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}

	public void clear() {
		// Does nothing before bind has created the overlay.
		if(focusView==null) return;
		focusView.setVisibility(GONE);
	}

	/**
	 * 初始化，添加Cursor
	 * @param resid
	 *            cursor图片资源id
	 * @param width
	 *            cursor角的宽度
	 * @param sclw
	 *            缩放后cursor角的宽度
	 * @param cw
	 *            cursor的宽
	 * @param ch
	 *            cursor的高
	 * @param l
	 *            cursor left的偏移
	 * @param t
	 *            cursor top的偏移
	 * @param r
	 *            cursor right的偏移
	 * @param b
	 *            cursor bottom的偏移
	 */
	public void bind(int resid,int width,int sclw,int cw,int ch, int l, int t, int r, int b){
		// Must follow the eight-argument bind, which resets scaledCornerLength to width.
		bind(resid,width,cw,ch,l,t,r,b);
		scaledCornerLength=sclw;
	}
	/**
	 * Call once after the item children exist, since recordChild only sees the children present
	 * now. The geometry fields are assigned after initFocus; updateCursor reads them only when the
	 * overlay draws.
	 */
	public void bind(int resid,int width,int cw,int ch, int l, int t, int r, int b){
		super.bindEvent();
		addCursor(resid);
		recordChild();
		initFocus();
		cornerLength=width;
		cursorWidth = cw;
		scaledCornerLength = width;
		cursorHeight = ch;
		leftOffset = l;
		topOffset = t;
		rightOffset = r;
		bottomOffset = b;
	}

	/**
	 * 判断是否包含指定的子控件
	 */
	public boolean containsItem(View v){
		// SparseArray.indexOfValue scans linearly and compares by reference, so only the view
		// instances recorded by bind match.
		return childViewArray.indexOfValue(v)==-1?false:true;
	}
	
	/**
	 * 使所有的子view都失去焦点
	 */
	public void UnfocusChild() {
		// Iterates by key 0..size-1, which matches positions because recordChild stores items
		// without gaps.
		for (int i = 0; i < childViewArray.size(); i++) {
			View v = childViewArray.get(i);
			v.setFocusable(false);
		}
		// The cleared flag makes the next childHasFocus or key event call focusChild.
		isChildAllFocus = false;
	}

	/**
	 * 让当前View的所有子View都有焦点
	 */
	public void focusChild() {
		for (int i = 0; i < childViewArray.size(); i++) {
			View v = childViewArray.get(i);
			v.setFocusable(true);	
			// Also sets focusable in touch mode, which UnfocusChild leaves unchanged.
			v.setFocusableInTouchMode(true);
		}
		isChildAllFocus = true;
	}

	/**
	 * 除指定view外，其他子view都不可获得焦点
	 **/
	public void recordView(View view) {
		for (int i = 0; i < childViewArray.size(); i++) {
			// The given view keeps its focusability, so focus returning to the layout goes to it.
			if (view != childViewArray.get(i))
				childViewArray.get(i).setFocusable(false);
		}
		isChildAllFocus = false;
	}

	/**
	 * 获取选着的索引
	 */
	public int getSelectPosition() {
		// Updated on every key event that passes through dispatchKeyEventPreIme while not blocked.
		return selectPosition;
	}

	/**
	 * 取得某个view的索引
	 * 
	 * @param v
	 */
	public int getPositionOfItem(View v) {
		return childViewArray.indexOfValue(v);
	}
	
	/**
	 * 获取第一项
	 */
	public View getFirstItem() {
		// Keys and positions coincide, so key 0 is the first item.
		if (childViewArray.size() > 0)
			return childViewArray.get(0);
		return null;
	}
	
	/**
	 * 获取最后一项
	 */
	public View getLastItem() {
		// Keys and positions coincide, so key size-1 is the last item.
		if (childViewArray.size() > 0)
			return childViewArray.get(childViewArray.size()-1);
		return null;
	}
	
	
	/**
	 * 是否为最后一项
	 */
	public boolean isLastItem(View v) {
		// With no items recorded, size()-1 is -1, the same as indexOfValue's not-found result, so
		// any view counts as last.
		if (childViewArray.indexOfValue(v)==childViewArray.size()-1) return true;
		return false;
	}
 
	/**
	 * 获取滚动范围
	 * */
	public int getScrollRange() {
		return scrollRange;
	}

	public double getScaleRate() {
		return scaleRate;
	}

	public void setScaleRate(float scaleRate) {
		this.scaleRate = scaleRate;
	}

	
	public boolean isShowFocus() {
		return isShowFocus;
	}

	public void setShowFocus(boolean isShowFocus) {
		// Consulted only in childHasFocus, when the overlay is hidden.
		this.isShowFocus = isShowFocus;
	}
	
	public void setonViewListener(ViewClickListener viewListener){
		super.setOnViewListener(viewListener);
	}
	
	public void setonViewOutListener(ViewOutListener viewoutListener) {
		super.setOnViewOutListener(viewoutListener);
	}
	@Override
	public void setOnChildSelectListener(OnChildSelectListener selectListener){
		super.setOnChildSelectListener(selectListener);
	}

	@Override
	public void setOnChildFocusChangeListener(OnChildFocusChangeListener focusChangeListener){
		super.setOnChildFocusChangeListener(focusChangeListener);
	}
	@Override
	public void setOnItemViewListener(ItemClickListener eventListener){
		super.setOnItemViewListener(eventListener);
	}
	@Override
	public void setOnChildClickListener(OnChildClickListener clickLister){
		super.setOnChildClickListener(clickLister);
	}
			 
    public boolean isBlockEvent() {
		return isBlockEvent;
	}
	/**
	 * While true, dispatchKeyEventPreIme swallows all key events.
	 */
	public void setBlockEvent(boolean isBlockEvent) {
		this.isBlockEvent = isBlockEvent;
	}
	
    /**
     * Neither constructor creates the overlay or records items; bind must run before key events
     * arrive, since dispatchKeyEventPreIme uses focusView directly.
     */
    public DalsariaNecessaryMoveLayout(Context context) {
        super(context);
    }

    public DalsariaNecessaryMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
}
