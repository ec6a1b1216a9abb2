/*
 * Draws a focus frame that follows the focused child, and scrolls the container so the next focus
 * target stays on screen. Focus changes from BaseFocusLayout arrive in applyFocus. saveStartRect
 * records the bounds of the view losing focus; moveFocusTo then computes a target rectangle for
 * the view gaining focus and either snaps the frame there or slides it there on a background
 * thread. A FocusView child, added in init and tagged FOCUSVIEW_TAG, draws the frame at the cur*
 * rectangle from a sliced bitmap or a nine-patch. Direction keys are intercepted in
 * dispatchKeyEventPreIme, which starts a Scroller animation that computeScroll plays out;
 * setFocusDrawableRes should run after the children are added, because it attaches their
 * listeners.
 */
package base.nview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.dalvino.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滚动焦点跟随的应用使用
 * 
 */
public class ScrollFocusLayout extends BaseFocusLayout {

	private FocusView focusView;
	private Bitmap focusBitmap;// 绘制焦点框的位图
	private NinePatchDrawable focusDrawable;// 焦点框9patch图
	private Rect padding = new Rect();

	private List<View> highlightViews;//不用画焦点的View
	
	private List<View> offsetViews;//偏移量的View

	/**
	 * Divisor for each edge's per-frame step, (target − start) / scrollSpeed; at the default 5, a
	 * 100 px move takes five 20 px steps, about 100 ms at frameDelay 20.
	 */
	private double scrollSpeed = 5;

	private int frameDelay = 20;

	// 焦点框大小
	private float scale = 1.0f;// 缩放比例
	private int sourceCorner;// 图片上焦点框四个角的尺寸
	private int drawnCorner;// 绘制到屏幕上的尺寸
	private int bitmapWidth, bitmapHeight;// 焦点框的宽度、高度
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;// 焦点框周边空白量

	/**
	 * When true, the next moveFocusTo jumps straight to its target; it starts true and is set
	 * again by reset, and each move clears it.
	 */
	private boolean snapNext = true;
	private boolean moveWithAnimation = false;
	/**
	 * Set when a direction key leads focus out of the container, so that when focus comes back the
	 * frame snaps instead of sliding in from a stale position.
	 */
	private boolean focusOut;
	private boolean drawMiddleRect;// 浮框中间是否绘制焦点图
	/**
	 * When false, showFocusView moves the frame view to the top of the child order so it draws
	 * over the content.
	 */
	private boolean floatViewInBack = false;
	private Scroller scroller;
	private int scrollDuration;

	private int leftMargin, rightMargin, topMargin, bottomMargin;
	private int screenWidth, screenHeight;// 屏幕尺寸
	/**
	 * Furthest right and bottom child edges seen by onMeasure; they only grow, so a size given to
	 * setContentSize acts as a minimum.
	 */
	private int contentWidth, contentHeight;// 当前容器内所有子view尺寸之和
	/**
	 * Scratch buffer for getLocationOnScreen in the scroll methods; released on detach and
	 * recreated on attach.
	 */
	private int[] location;

	/**
	 * Written on the UI thread in moveFocusTo and read by the slide thread; volatile makes each
	 * new value visible across the two threads.
	 */
	private volatile double stepLeft, stepTop, stepRight, stepBottom;// 动画每一帧，焦点框四个边移动的步长

	private volatile int targetLeft, targetTop, targetRight, targetBottom;// 焦点框目标位置
	/**
	 * Rectangle at which the frame is drawn; the slide thread moves it step by step and the drawer
	 * reads it on every redraw.
	 */
	private volatile int curLeft, curTop, curRight, curBottom;// 焦点框当前位置
	private volatile int moveCount;// counts the frame's moves; a slide thread stops once a newer one starts
	/**
	 * Bounds of the view that last lost focus; moveFocusTo widens them by scale and starts the
	 * slide from them.
	 */
	private int startLeft, startTop, startRight, startBottom;// 焦点框起始位置，也就是每次开始移动之前的位置

	private boolean upScroll = true;// 用于控制向上界面滚动
	private boolean downScroll = true;// 用于控制向下界面滚动
	private boolean leftScroll= true;// 用于控制向左界面滚动
	private boolean rightScroll = true;// 用于控制向右界面滚动
	
	/**
	 * Per direction, whether a key whose next focus lies outside the container is still passed on;
	 * when false, dispatchKeyEventPreIme consumes it and the frame stays put.
	 */
	private boolean dispatchEdgeUp = true;
	private boolean dispatchEdgeDown = true;
	private boolean dispatchEdgeLeft = true;
	private boolean dispatchEdgeRight = true;
	/**
	 * Set by dispatchKeyEventPreIme before handleDirectionKey runs, and read by that method and by
	 * the focusLeft and similar methods.
	 */
	private int focusDirection;// 焦点移动方向，左、上、右、下，对应View.FOCUS_LEFT等

	private Rect srcRect = new Rect();
	private	Rect dstRect = new Rect();
	/**
	 * Shared by both drawing paths; moveFocusTo sets its alpha to 0 or 255 for each target, and
	 * drawNinePatch copies that alpha.
	 */
	private Paint paint = null;

	public ScrollFocusLayout(Context context) {
		super(context);
		init();
	}

	protected void init() {
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		setFocusable(true);
		setFocusableInTouchMode(true);
		// Screen size is read once here; scrollRightTo and scrollDownTo compare targets against
		// it.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		scrollDuration = 250;
		location = new int[2];
		
		paint = new Paint();
		paint.setAlpha(255);
		highlightViews = new ArrayList<View>();
		offsetViews = new ArrayList<View>();

		scroller = new Scroller(getContext());
		// With clipping off, the frame and any scaled child can draw past their bounds, as the
		// frame does when it is widened by scale or by the nine-patch padding.
		this.setClipChildren(false);
		this.setClipToPadding(false);
		// Animation is on by default, but the first move still snaps because snapNext starts true.
		setMoveWithAnimation(true);

		createFocusView();
		hideFocusView();
	}

	public void moveFocusTo(View child) {
		int paintAlpha = 0;// 透明度为0时，不绘制焦点框
		
		// Highlight views still get a frame, drawn with alpha 0. The nine-patch path takes the
		// paint's alpha too.
		if(highlightViews!=null&&!highlightViews.contains(child)){//不在列表中的View才绘制焦点
			paintAlpha = 255;
		}
		
		if ( paint != null){
			paint.setAlpha(paintAlpha);
		}


		/** 增加左右浮框焦点浮出效果 */
		float left_right_margin = (child.getRight() - child.getLeft()) * (scale - 1) / 2;
		// With scale above 1 the frame grows by half the extra size on each side; a 200×100 child
		// at scale 1.1 gives 10 px left and right and 5 px top and bottom, and at the default
		// scale of 1.0 both are 0.
		float top_bottom_margin = (child.getBottom() - child.getTop()) * (scale - 1) / 2;
	
		//当view的width或height为0的时候 证明属于display none 直接隐藏焦点图
		if(child.getWidth()==0||child.getHeight()==0){
			// Returning here leaves the targets and moveCount unchanged, so a slide already
			// running carries on toward its old target while the frame is hidden.
			hideFocusView();
			return;
		}
		
		
		showFocusView();

		// 焦点框最终要移动到的目标位置
		if (child.getParent() != this) {
			// For a grandchild, the bounds are shifted by its parent's position; parent left 100
			// plus child left 20 gives 120, plus 1 px on the left edge. The right-edge formula
			// reduces to parent left plus child right.
			targetLeft = (int)(((View)child.getParent()).getLeft() + child.getLeft() + 1-left_right_margin);
			targetTop = (int)(((View)child.getParent()).getTop() + child.getTop()-top_bottom_margin);
			targetRight = (int)(((View)child.getParent()).getRight() - (((View)child.getParent()).getWidth() - child.getRight())+left_right_margin);
			targetBottom = (int)(((View)child.getParent()).getBottom() - (((View)child.getParent()).getHeight() - child.getBottom())+top_bottom_margin);
		} else {
			targetLeft = (int)(child.getLeft()-left_right_margin);
			targetTop = (int)(child.getTop()-top_bottom_margin);
			targetRight = (int)(child.getRight()+left_right_margin);
			targetBottom = (int)(child.getBottom()+top_bottom_margin);
		}
	
		//由于开始的时候已经缩放一次 所以做了修正
		left_right_margin = (startRight - startLeft) * (scale - 1) / 2;
		top_bottom_margin = (startBottom - startTop) * (scale - 1) / 2;
		startLeft-=left_right_margin;
		startTop-=top_bottom_margin;
		startRight+=left_right_margin;
		startBottom+=top_bottom_margin;

		// Steps may be fractional or negative; target left 300, start left 100 and speed 5 give 40
		// px per frame.
		stepLeft = (targetLeft - startLeft) / scrollSpeed;
		stepTop = (targetTop - startTop) / scrollSpeed;
		stepRight = (targetRight - startRight) / scrollSpeed;
		stepBottom = (targetBottom - startBottom) / scrollSpeed;

		// The frame jumps with no animation in three cases: the first move after reset, when
		// animation is off, or after focus left the container. A running slide stops.
		final int move = ++moveCount;
		if (snapNext || !moveWithAnimation || focusOut) {// 直接移动到目标矩形位置
			snapNext = false;
			focusOut = false;
			curLeft = targetLeft;
			curTop = targetTop;
			curRight = targetRight;
			curBottom = targetBottom;
			if (focusView != null) {
				focusView.postInvalidate();
			}
		} else {// 启动动画，不停移动焦点框到目标位置
			// Sliding starts from the widened start rectangle, not from wherever a previous slide
			// stopped.
			curLeft = startLeft;
			curTop = startTop;
			curRight = startRight;
			curBottom = startBottom;
			new Thread(new Runnable() {
				public void run() {
					// Runs off the UI thread and redraws only through postInvalidate. An edge that
					// has reached its target stays there, and the loop ends once all four edges
					// match or a newer move starts.
					while (move == moveCount && (curLeft != targetLeft || curTop != targetTop || curRight != targetRight || curBottom != targetBottom)) {
						// An edge snaps to its target once the remaining distance is smaller than
						// one step. Otherwise ceil for positive steps and floor for negative ones
						// make each move at least a whole pixel; a 3 px move at speed 5 has a 0.6
						// px step and goes 1, 2, 3 over three frames.
						if (Math.abs(targetLeft - curLeft) < Math.abs(stepLeft)) {
							curLeft = targetLeft;
						} else if (stepLeft >= 0) {
							curLeft = (int) Math.ceil(curLeft + stepLeft);
						} else {
							curLeft = (int) Math.floor(curLeft + stepLeft);
						}

						if (Math.abs(targetTop - curTop) < Math.abs(stepTop)) {
							curTop = targetTop;
						} else if (stepTop >= 0) {
							curTop = (int) Math.ceil(curTop + stepTop);
						} else {
							curTop = (int) Math.floor(curTop + stepTop);
						}

						if (Math.abs(targetRight - curRight) < Math.abs(stepRight)) {
							curRight = targetRight;
						} else if (stepRight >= 0) {
							curRight = (int) Math.ceil(curRight + stepRight);
						} else {
							curRight = (int) Math.floor(curRight + stepRight);
						}

						if (Math.abs(targetBottom - curBottom) < Math.abs(stepBottom)) {
							curBottom = targetBottom;
						} else if (stepBottom >= 0) {
							curBottom = (int) Math.ceil(curBottom + stepBottom);
						} else {
							curBottom = (int) Math.floor(curBottom + stepBottom);
						}
						// postInvalidate is the form of invalidate that may be called from a
						// non-UI thread, such as this one.
						focusView.postInvalidate();

						try {
							// A frameDelay of 20 ms gives about 50 redraws per second.
							Thread.sleep(frameDelay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Records the bounds of the view losing focus with the same parent-offset rule as moveFocusTo,
	 * but without the scale margin or the 1 px left shift, then hides the frame until the next
	 * moveFocusTo shows it.
	 */
	private void saveStartRect(View child) {
		// 记录当前焦点框位置，作为下次开始移动焦点框时的起始位置
		if (child.getParent() != this) {
			startLeft = ((View)child.getParent()).getLeft() + child.getLeft();
			startTop = ((View)child.getParent()).getTop() + child.getTop();
			startRight = ((View)child.getParent()).getRight() - ((View)child.getParent()).getWidth() + child.getRight();
			startBottom = ((View)child.getParent()).getBottom() - ((View)child.getParent()).getHeight() + child.getBottom();
		} else {
			startLeft = child.getLeft();
			startTop = child.getTop();
			startRight = child.getRight();
			startBottom = child.getBottom();
		}
		hideFocusView();
	}

	/**
	 * 测量宽度
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Child edges come from getLeft and getWidth, which are values from the last layout pass,
		// so the content size follows layout rather than this measurement.
		for (int index = 0; index < getChildCount(); index++) {
			View childView = getChildAt(index);
			if (childView.getTag() != null && childView.getTag().equals(FOCUSVIEW_TAG)) {
				continue;
			}
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			// The cast relies on the children having margin-capable params, as
			// RelativeLayout.LayoutParams are.
			MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
			// The measured size is written back as a fixed width and height, so later passes lay
			// the child out at exactly that size.
			params.width = childView.getMeasuredWidth();
			params.height = childView.getMeasuredHeight();
			int right = childView.getLeft() + childView.getWidth();
			int bottom = childView.getTop() + childView.getHeight();
			if (contentWidth < right) {
				contentWidth = right;
			}
			if (contentHeight < bottom) {
				contentHeight = bottom;
			}
		}
		if (focusView != null) {
			// The frame view spans all content plus the margins, so the frame can be drawn over
			// any child.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth + leftMargin + rightMargin, contentHeight + topMargin + bottomMargin);
			focusView.setLayoutParams(params);
			focusView.setBackgroundResource(R.color.transparent);
		}
		// The container's own size is based on content size plus the four margins, not on what the
		// parent offered.
		super.onMeasure(contentWidth + leftMargin + rightMargin, contentHeight + topMargin + bottomMargin);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 
	 * 这个函数是用来响应滚动效果 在很多情况下, 系统的刷新并非总是成百上千次, 例如系统的显示只会在静态显示, 发生了相应事件之后才会变化. 这个时候scroller的滑动效果就不能显示出来了.
	 * 
	 * 如果要保证一定能看到, 必须自己通过postInvalidate来激活系统刷新控制scrollTo.
	 */
	@Override
	public void computeScroll() {
		// Runs as part of drawing; while the Scroller is active its position is applied, and
		// another frame is requested 5 ms later.
		if (scroller != null && scroller.computeScrollOffset()) {// 动画还在进行中
			// Positive offsets are applied. When both are 0 nothing scrolls, and a negative offset
			// on either axis, such as x −30 and y 0, sends everything back to 0,0 through
			// resetScroll.
			if (scroller.getCurrX() > 0 || scroller.getCurrY() > 0) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
			} else {
				if (scroller.getCurrY() < 0 || scroller.getCurrX() < 0) {
					resetScroll();
				}
			}
			postInvalidateDelayed(5l);
		}
		super.computeScroll();
	}

	/**
	 * 重置滚动
	 */
	private void resetScroll() {
		// Also scrolls a ScrollView parent to its top, and moves the Scroller's end point to 0 so
		// that a running animation now heads there.
		scrollTo(0, 0);
		if (getParent() instanceof ScrollView) {
			((ScrollView) getParent()).scrollTo(0, 0);
		}

		scroller.setFinalY(0);
		scroller.setFinalX(0);
	}

	/**
	 * 创建浮框
	 */
	private void createFocusView() {
		// The guard keeps the container to one frame view, however often this is called.
		if (focusView == null) {
			focusView = new FocusView(getContext());
			focusView.setTag(FOCUSVIEW_TAG);
			focusView.setBackgroundResource(R.color.transparent);
			focusView.setFocusable(false);
			focusView.setFocusableInTouchMode(false);
			addView(focusView);
			// The drawer prefers focusBitmap with hand-made slicing and falls back to the
			// nine-patch; with neither set, nothing is drawn.
			focusView.setIFocusView(new FocusDrawer() {

				@Override
				public void drawFocus(Canvas canvas) {
					if (focusBitmap != null) {
						drawCornerFrame(canvas);
					} else if (focusDrawable != null) {
						drawNinePatch(canvas, curLeft, curTop, curRight - curLeft, curBottom - curTop);
					}
				
				}

			});
		}
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Only key-downs are examined. After scrolling inside the container, the key still passes
		// on, so the normal focus search moves focus and the focus listener moves the frame. super
		// is BaseFocusLayout's version, which adds the confirm-key handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			View focusedView = findFocus();
			boolean handled = false;
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				focusDirection = FOCUS_UP;
				if (handleDirectionKey(focusedView)){
					if(!dispatchEdgeUp){
						handled = true;
					}
				}
					break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				focusDirection = FOCUS_DOWN;
				if (handleDirectionKey(focusedView)){
					if(!dispatchEdgeDown){
						handled = true;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				focusDirection = FOCUS_LEFT;
				if (handleDirectionKey(focusedView)){
					if(!dispatchEdgeLeft){
						handled = true;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				focusDirection = FOCUS_RIGHT;
				if (handleDirectionKey(focusedView)){
					if(!dispatchEdgeRight){
						handled = true;
					}
				}
				break;
			default:
				break;
			}
			if (handled){
				return true;
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * 处理方向键，下一个焦点在当前容器之外时返回true
	 */
	private boolean handleDirectionKey(View focusedView) {
		// A null result means there is no target in that direction; the method then returns false
		// and the key passes on.
		View nextFocusedView = focusedView.focusSearch(focusDirection);
		if (nextFocusedView != null) {
			if (nextFocusedView.getParent() == this || nextFocusedView.getParent().getParent() == this) {// 即使findNextFocus返回了有效的View，也不一定是在当前容器内，所以要判断
				switch (focusDirection) {
				case FOCUS_LEFT:
					if (leftScroll) {
						focusLeft(focusedView);
					}
					break;
				case FOCUS_UP:
					if (upScroll) {
						focusUp(focusedView);
					}
					break;
				case FOCUS_RIGHT:
					if (rightScroll) {
						focusRight(focusedView);
					}
					break;
				case FOCUS_DOWN:
					if (downScroll) {
						focusDown(focusedView);
					}
					break;
				}
			} else {
				if ((focusDirection == FOCUS_UP && dispatchEdgeUp) || (focusDirection == FOCUS_DOWN && dispatchEdgeDown)
						|| (focusDirection == FOCUS_LEFT && dispatchEdgeLeft) || (focusDirection == FOCUS_RIGHT && dispatchEdgeRight)) {
					// The frame is hidden and focusOut set only when the edge key will be passed
					// on; when it is consumed, focus and frame stay where they are.
					hideFocusView();
					focusOut = true;
				}
				// Returns true for any outside target, whatever the edge flag is; the caller uses
				// the flag to decide whether to consume the key.
				return true;
			}
		}

		return false;
	}

	/**
	 * 绘制9patch图片
	 * 
	 * @param canvas
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void drawNinePatch(Canvas canvas, int left, int top, int width, int height) {
		if (focusDrawable != null) {
			// The destination grows by the nine-patch's padding so that its content area matches
			// the frame rectangle; with 10 px padding on each side, a 100×50 frame at 20,30 is
			// drawn from 10,20 to 130,90.
			dstRect.left = left - padding.left;// 向左扩大才能留出边缘
			dstRect.top = top - padding.top;
			dstRect.right = left + width + padding.right;
			dstRect.bottom = top + height + padding.bottom;
			focusDrawable.setBounds(dstRect);
			focusDrawable.setAlpha(paint.getAlpha());
			focusDrawable.draw(canvas);
		}
	}

	/**
	 * 绘制四个角边框和中间区域
	 * 
	 * @param view
	 */
	private void drawCornerFrame(Canvas view) {
		// left top
		srcRect.left = 0;
		// Slices focusBitmap into nine parts by hand. The four sourceCorner squares become
		// drawnCorner squares at the frame corners, the four edge strips stretch between them, and
		// the centre is drawn only when drawMiddleRect is set.
		srcRect.top = 0;
		srcRect.right = sourceCorner;
		srcRect.bottom = sourceCorner;
		// Each piece is pushed outward by the matching padding field; curLeft 100, paddingLeft 8
		// and drawnCorner 20 put the top-left corner from x 92 to 112.
		dstRect.left = curLeft - paddingLeft;
		dstRect.top = curTop - paddingTop;
		dstRect.right = drawnCorner + curLeft - paddingLeft;
		dstRect.bottom = drawnCorner + curTop - paddingTop;
		view.drawBitmap(focusBitmap, srcRect, dstRect,paint);

		// right top
		srcRect.left = bitmapWidth - sourceCorner;
		srcRect.top = 0;
		srcRect.right = bitmapWidth;
		srcRect.bottom = sourceCorner;
		dstRect.left = curRight - drawnCorner + paddingRight;
		dstRect.top = curTop - paddingTop;
		dstRect.right = curRight + paddingRight;
		dstRect.bottom = drawnCorner + curTop - paddingTop;
		view.drawBitmap(focusBitmap, srcRect, dstRect,paint);

		// left bottom
		srcRect.left = 0;
		srcRect.top = bitmapHeight - sourceCorner;
		srcRect.right = sourceCorner;
		srcRect.bottom = bitmapHeight;
		dstRect.left = curLeft - paddingLeft;
		dstRect.top = curBottom - drawnCorner + paddingBottom;
		dstRect.right = drawnCorner + curLeft - paddingLeft;
		dstRect.bottom = curBottom + paddingBottom;
		view.drawBitmap(focusBitmap, srcRect, dstRect,paint);

		// right bottom
		srcRect.left = bitmapWidth - sourceCorner;
		srcRect.top = bitmapHeight - sourceCorner;
		srcRect.right = bitmapWidth;
		srcRect.bottom = bitmapHeight;
		dstRect.left = curRight - drawnCorner + paddingRight;
		dstRect.top = curBottom - drawnCorner + paddingBottom;
		dstRect.right = curRight + paddingRight;
		dstRect.bottom = curBottom + paddingBottom;
		view.drawBitmap(focusBitmap, srcRect, dstRect,paint);

		// left
		srcRect.left = 0;
		srcRect.top = sourceCorner;
		srcRect.right = sourceCorner;
		srcRect.bottom = bitmapHeight - sourceCorner;
		dstRect.left = curLeft - paddingLeft;
		dstRect.top = curTop + drawnCorner - paddingTop;
		dstRect.right = curLeft + drawnCorner - paddingLeft;
		dstRect.bottom = curBottom - drawnCorner + paddingBottom;
		view.drawBitmap(focusBitmap, srcRect, dstRect,paint);

		// top
		srcRect.left = sourceCorner;
		srcRect.top = 0;
		srcRect.right = bitmapWidth - sourceCorner;
		srcRect.bottom = sourceCorner;
		dstRect.left = curLeft + drawnCorner - paddingLeft;
		dstRect.top = curTop - paddingTop;
		dstRect.right = curRight - drawnCorner + paddingRight;
		dstRect.bottom = curTop + drawnCorner - paddingTop;
		view.drawBitmap(focusBitmap, srcRect, dstRect,paint);

		// right
		srcRect.left = bitmapWidth - sourceCorner;
		srcRect.top = sourceCorner;
		srcRect.right = bitmapWidth;
		srcRect.bottom = bitmapHeight - sourceCorner;
		dstRect.left = curRight - drawnCorner + paddingRight;
		dstRect.top = curTop + drawnCorner - paddingTop;
		dstRect.right = curRight + paddingRight;
		dstRect.bottom = curBottom - drawnCorner + paddingBottom;
		view.drawBitmap(focusBitmap, srcRect, dstRect,paint);

		// bottom
		srcRect.left = sourceCorner;
		srcRect.top = bitmapHeight - sourceCorner;
		srcRect.right = bitmapWidth - sourceCorner;
		srcRect.bottom = bitmapHeight;
		dstRect.left = curLeft + drawnCorner - paddingLeft;
		dstRect.top = curBottom - drawnCorner + paddingBottom;
		dstRect.right = curRight - drawnCorner + paddingRight;
		dstRect.bottom = curBottom + paddingBottom;
		view.drawBitmap(focusBitmap, srcRect, dstRect,paint);

		// middle
		if (drawMiddleRect) {
			srcRect.left = sourceCorner;
			srcRect.top = sourceCorner;
			srcRect.right = bitmapWidth - sourceCorner;
			srcRect.bottom = bitmapHeight - sourceCorner;
			dstRect.left = curLeft + drawnCorner - paddingLeft;
			dstRect.top = curTop + drawnCorner - paddingTop;
			dstRect.right = curRight - drawnCorner + paddingRight;
			dstRect.bottom = curBottom - drawnCorner + paddingBottom;
			view.drawBitmap(focusBitmap, srcRect, dstRect,paint);
		}
	}

	/**
	 * 横向滚动
	 * 
	 * @param focusedView
	 */
	private void focusLeft(View focusedView) {
		// Unlike the other three directions, this falls back to the current view when the search
		// finds nothing, so scrollLeftTo receives a non-null view.
		if (focusDirection == FOCUS_LEFT) {// 把要获取焦点的View作为参数传过去，而不是直接传目标方向
			View leftScrollView = focusedView.focusSearch(focusDirection);
			if (leftScrollView == null) {
				leftScrollView = focusedView;
			}
			scrollLeftTo(leftScrollView);
		}
	}

	/**
	 * 横向滚动
	 * 
	 * @param focusedView
	 */
	private void focusRight(View focusedView) {
		if (focusDirection == FOCUS_RIGHT) {// 把要获取焦点的View作为参数传过去，而不是直接传目标方向
			// A null search result is passed through; scrollRightTo, scrollDownTo and scrollUpTo
			// then do nothing.
			View recyclerPage = focusedView.focusSearch(focusDirection);
			scrollRightTo(recyclerPage);
		}
	}

	/**
	 * 向下滚动焦点
	 * 
	 * @param focusedView
	 */
	private void focusDown(View focusedView) {
		if (focusDirection == FOCUS_DOWN) {// 把要获取焦点的View作为参数传过去，而不是直接传目标方向
			View bottomScrollView = focusedView.focusSearch(focusDirection);
			scrollDownTo(bottomScrollView);
		}
	}

	/**
	 * 向上滚动焦点
	 * 
	 * @param focusedView
	 */
	private void focusUp(View focusedView) {
		if (focusDirection == FOCUS_UP) {// 把要获取焦点的View作为参数传过去，而不是直接传目标方向
			View topScrollView = focusedView.focusSearch(focusDirection);
			scrollUpTo(topScrollView);
		}
	}

	/**
	 * 重置Layout
	 */
	public void reset() {
		// Scrolling returns to 0,0 and the next focus move snaps instead of sliding.
		resetScroll();
		snapNext = true;
	}

	/**
	 * 设置浮框样式
	 * 
	 * @param drawableRes
	 */
	public void setFocusDrawableRes(int drawableRes) {
		// Order matters: the children present now get listeners, then the nine-patch and its
		// padding load, then reset makes the first move a snap.
		super.attachChildListeners();
		loadDrawable(drawableRes);
		reset();
	}

	/**
	 * 加载焦点框
	 * 
	 * @param drawableRes
	 */
	private void loadDrawable(int drawableRes) {
		// The resource must be a nine-patch, or the cast throws ClassCastException; getPadding
		// fills the padding rect that drawNinePatch uses.
		focusDrawable = (NinePatchDrawable) getResources().getDrawable(drawableRes);
		focusDrawable.getPadding(padding);
	}

	/**
	 * 隐藏浮框
	 */
	public void hideFocusView() {
		if (focusView != null) {
			focusView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示浮框
	 */
	public void showFocusView() {
		if (focusView != null) {
			// bringToFront moves the frame to the end of the child order, so it draws over the
			// content.
			if (floatViewInBack == false) {
				focusView.bringToFront();
			}
			if (focusView.getVisibility() != View.VISIBLE) {
				focusView.setVisibility(View.VISIBLE);
			}
			focusView.invalidate();
		}
	}

	/**
	 * 是否开启浮框移动
	 * 
	 * @param moveWithAnimation
	 *            开启浮框移动动画
	 */
	public void setMoveWithAnimation(boolean moveWithAnimation) {
		this.moveWithAnimation = moveWithAnimation;
	}

	/**
	 * 设置左侧边界 范围
	 * 
	 * @param leftMargin
	 */
	public void setLeftMargin(int leftMargin) {
		// The margins enlarge the measured size in onMeasure and are kept as gaps when scrolling:
		// leftMargin in scrollLeftTo, rightMargin in scrollRightTo, topMargin in scrollUpTo and
		// bottomMargin in scrollDownTo.
		this.leftMargin = leftMargin;
	}

	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attached again after a detach: what releaseResources released is made anew.
		if (scroller == null) {
			scroller = new Scroller(getContext());
			location = new int[2];
			highlightViews = new ArrayList<View>();
			// removeAllViews on detach removed the content children as well; only the frame view
			// is added back here.
			addView(focusView);
		}
	}

	/**
	 * 回收资源
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseResources();
	}

	/**
	 * 释放资源
	 */
	private void releaseResources() {
		// computeScroll checks for a null scroller, so redraws after release do no scrolling.
		// removeAllViews also removes the frame view; onAttachedToWindow adds it again.
		if (focusBitmap != null && !focusBitmap.isRecycled()) {
			focusBitmap.recycle();
		}
		scroller = null;
		location = null;
		if (highlightViews != null) {
			highlightViews.clear();
		}
		highlightViews = null;
		removeAllViews();
	}

	public void addHighlightView(View view) {
		// Listed views still get a frame in moveFocusTo, but it is drawn at alpha 0.
		if (!highlightViews.contains(view)) {// 避免重复添加
			highlightViews.add(view);
		}
	}

	public void addOffsetView(View view) {
		// Listed views make scrollLeftTo scroll even when they are fully on screen, with the
		// view's own left subtracted from the distance.
		if (!offsetViews.contains(view)) {// 避免重复添加
			offsetViews.add(view);
		}
	}
	
	/**
	 * 设置焦点滚动时间
	 * 
	 * @param millSec
	 */
	public void setScrollDurationMillSec(int millSec) {
		// Used as the duration of every Scroller animation started by the four scroll methods.
		scrollDuration = millSec;
	}

	private boolean scrollLeftTo(View view) {
		boolean needScroll = false;
		if (view != null) {
			view.getLocationOnScreen(location);
			// A scroll is needed when the target's screen x is negative or the view is an offset
			// view.
			if (location[0] < 0||offsetViews.contains(view)) {// 如果目标view已经超过左边界
				int oldLeft = scroller.getCurrX();// 这样可以适用paging重复滑屏的情况。否则后面会重置到原来的位置
				// Distance is the target's screen x relative to this container's x, less the
				// view's left for offset views; negative values scroll back toward the origin.
				int scrollX = location[0] - (int) this.getX() - (offsetViews.contains(view)?view.getLeft():0);
				
				// Trace: currently scrolled 400, target at screen x −380 with container x 0 gives
				// −380, and |−380 + 400| = 20 < 30, so scrollX becomes −400 and the scroll ends at
				// 0.
				if(Math.abs(scrollX+oldLeft) < 30){//距离很小的时候，直接滑动到0点
					scrollX = -oldLeft;
				}else {
					// Trace: oldLeft 400, scrollX −300 and leftMargin 50 give 350, which is not
					// above 400, so the margin is added and scrollX becomes −350. A distance alone
					// past the origin, such as −500, is clamped to −400.
					if (Math.abs(scrollX)  + leftMargin > oldLeft) { //滚动距离 加上左边的距离 已经大于当前滚动位置 直接重置到0点 不留边距
						if (Math.abs(scrollX) > oldLeft) {
							scrollX = -oldLeft;
						}
					}  else {
						scrollX -= leftMargin;
					}
				}
				scroller.startScroll(oldLeft, scroller.getCurrY(), scrollX, 0, scrollDuration);
				postInvalidate();
				needScroll = true;
			}
		}
		return needScroll;
	}

	private boolean scrollRightTo(View view) {
		boolean needScroll = false;
		if (view != null) {
			view.getLocationOnScreen(location);
			// Trace: a view at screen x 1800, 200 px wide, on a 1920 px screen with rightMargin 40
			// scrolls by 1800 + 200 − 1920 + 40 = 120.
			if (location[0] + view.getWidth() > screenWidth) {// 右边view已经超出屏幕右边
				int scrollX = location[0] + view.getWidth() - screenWidth + rightMargin;// 总是留一些边距
				// Starts from the Scroller's current position, so successive scrolls add up.
				scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), scrollX, 0, scrollDuration);
				postInvalidate();
				needScroll = true;
			}
		}
		return needScroll;
	}

	private boolean scrollDownTo(View view) {
		boolean needScroll = false;
		if (view != null) {
			view.getLocationOnScreen(location);
			// Same rule as scrollRightTo on the vertical axis, keeping bottomMargin as a gap under
			// the target.
			if (location[1] + view.getHeight() > screenHeight) {// 底部view已经超出屏幕底部
				int scrollY = location[1] + view.getHeight() - screenHeight + bottomMargin;// 总是留一些边距
				scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), 0, scrollY, scrollDuration);
				postInvalidate();
				needScroll = true;
			}
		}
		return needScroll;
	}

	private boolean scrollUpTo(View view) {
		boolean needScroll = false;
		if (view != null) {
			view.getLocationOnScreen(location);
			// The top boundary is this container's top, plus the y of a ScrollView parent when
			// nested in one.
			int parentTopOnScreen = getTop();// 总是相对父容器而言
			if (getParent() instanceof ScrollView) {
				parentTopOnScreen = (int) ((ScrollView) getParent()).getY() + getTop();
			}
			// Trace: boundary 100, topMargin 20, target at screen y 60; 60 < 120, so baseY = −40
			// and scrollY = −60, which moves the target down to 120, 20 px below the boundary. A
			// negative y is used as it is.
			if (location[1] < 0 || location[1] < topMargin + parentTopOnScreen) {// 如果目标view已经超过上边界
				int baseY = location[1] < 0 ? location[1] : location[1] - parentTopOnScreen;
				int scrollY = baseY - topMargin;// 目标view与目标焦点框之间总是留topMargin距离
				scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), 0, scrollY, scrollDuration);
				postInvalidate();
				needScroll = true;
			}
		}
		return needScroll;
	}

	/**
	 * 设置中间区域绘制焦点图
	 * 
	 * @param drawMiddleRect
	 *            是否绘制中间区域
	 */
	public void setDrawFloatViewMiddleRect(boolean drawMiddleRect) {
		this.drawMiddleRect = drawMiddleRect;
	}

	/**
	 * 焦点框默认浮动在内容上面，设置焦点框在内容下面
	 * 
	 * @param inBack
	 *            是否处于背景
	 */
	public void setFloatViewInBack(boolean inBack) {
		this.floatViewInBack = inBack;
	}

	public void setFocusOut(boolean focusOut) {
		// Setting true makes the next moveFocusTo snap instead of sliding.
		this.focusOut = focusOut;
	}

	public void setDownScroll(boolean down){
		this.downScroll=down;
	}
	public void setUpScroll(boolean up){
		this.upScroll=up;
	}
	
	public void setLeftScroll(boolean leftScroll) {
		this.leftScroll = leftScroll;
	}

	public void setRightScroll(boolean rightScroll) {
		this.rightScroll = rightScroll;
	}
	
	/**
	 * 设置到达焦点容器边框时是否继续分发key事件
	 */
	public void setDispatchEdgeKeyEventDpadUP(boolean dispatch){
		this.dispatchEdgeUp = dispatch;
	}
	
	public void setDispatchEdgeKeyEventDpadDown(boolean dispatch){
		this.dispatchEdgeDown = dispatch;
	}
	public void setDispatchEdgeKeyEventDpadLeft(boolean dispatch){
		this.dispatchEdgeLeft = dispatch;
	}
	public void setDispatchEdgeKeyEventDpadRight(boolean dispatch){
		this.dispatchEdgeRight = dispatch;
	}

	/**
	 * 设置当前容器内所有子view尺寸之和
	 * @param contentWidth
	 * @param contentHeight
	 */
	public void setContentSize(int contentWidth,int contentHeight){
		// onMeasure only ever raises these values, so a size set here acts as a lower bound.
		this.contentHeight = contentHeight;
		this.contentWidth = contentWidth;
	}

	@Override
	protected void applyFocus(View child, boolean hasFocus) {
		// Focus gain moves the frame to the child; focus loss records the child's bounds as the
		// next start and hides the frame.
		if (hasFocus) {
			moveFocusTo(child);
		} else {
			saveStartRect(child);
		}
	}

	/**
	 * 设置焦点框移动速度
	 * @param scrollSpeed 值越大移动越慢
	 */
	public void setScrollSpeed(double scrollSpeed) {
		// Used as the divisor in moveFocusTo; a value of 10 halves each step compared with the
		// default 5.
		this.scrollSpeed = scrollSpeed;
	}
}
