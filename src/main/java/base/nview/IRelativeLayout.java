/*
 * Abstract RelativeLayout that turns touches, focus changes and confirm-key presses on chosen
 * child views into three item callbacks: click, focus change and selected. Callers set listeners
 * and call registerCallBacks or registerCallBack, which put a touch listener and, for views
 * focusable at that moment, a focus listener on each view. Touch-up and confirm keys go to
 * callbackItemClick, and focus changes run the abstract handleItemFocusChanged before the focus
 * listener. The three listeners share one lazily created IListenerInfo, and one set of touch
 * coordinates serves every registered view.
 */
package base.nview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import base.utils.Logger;

/**
 * 
 * <p>Title:自定义layer一体式相对布局线性布局</p>
 * <p>Description: 自定义layer一体式相对布局线性布局</p>
 *
 */
public abstract class IRelativeLayout extends RelativeLayout {
	/**
	 * Direct children whose tag equals this string are skipped by registerCallBacks and get no
	 * listeners.
	 */
	protected final String FOCUSVIEW_TAG="FOCUSVIEW_TAG";
	/**
	 * 选择Active变化回调
	 */
	public interface OnItemSelectedListener {
		public void onItemSelected(View view);
	}

	/**
	 * 被选中状态回调
	 */
	public interface OnItemFocusChangedListener {
		public void onItemFocusChanged(View view, boolean hasFocus);
	}


	/**
	 * 按钮点击回调
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view);
	}

	/**
	 * Holds the three listeners; each is null until its setter is called, and a null listener
	 * makes the matching callback a no-op.
	 */
	static class IListenerInfo {
		// 选择回调
		private OnItemSelectedListener onItemSelectedListener;
		// 被选中回调
		private OnItemFocusChangedListener onItemFocusChangedListener;
		// 点击回调
		private OnItemClickListener onItemClickListener;
	}

	private IListenerInfo listenerInfo;	// 程序监听
	/**
	 * One set of down/up coordinates is shared by all registered views, so a gesture that starts
	 * on one view and ends on another compares points from both.
	 */
	private float touchDownRawX;	// 按下X
	private float touchDownRawY;	// 按下Y
	private float touchUpRawX;	// 离开X
	private float touchUpRawY;	// 离开Y

	/**
	 * Creates the holder on first use, so callbacks never have to null-check listenerInfo itself.
	 */
	private IListenerInfo getListenerInfo() {
		if (listenerInfo != null) {
			return listenerInfo;
		}
		listenerInfo = new IListenerInfo();
		return listenerInfo;
	}

	public IRelativeLayout(Context context) {
		super(context);
	}

	public IRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IRelativeLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	/**
	 * 处理事件
	 */
	protected abstract void handleItemFocusChanged(View v, boolean hasFocus);

	/**
	 * 注册系统事件
	 */
	private void setSystemListeners(final View v) {
		// 触摸区间的处理,主要得到用户触摸的点
		v.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(android.view.View view, android.view.MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownRawX = event.getRawX();
					touchDownRawY = event.getRawY();
					break;

				case MotionEvent.ACTION_UP:
					touchUpRawX = event.getRawX();
					touchUpRawY = event.getRawY();
					float distanceX = Math.abs(touchDownRawX - touchUpRawX);
					float distanceY = Math.abs(touchDownRawY - touchUpRawY);
					// The press counts as a click when the finger moved no more than the view's
					// own size on each axis: on a 100x50 view, a move of 80 across and 10 down is
					// a click, while 120 across is not.
					if (distanceX <= view.getWidth() && distanceY <= view.getHeight()) {
						if (v.isFocusableInTouchMode()){
				        	v.requestFocus();
				        }

						// 响应回调
						callbackItemClick(view);
					}
					break;
				default:
					break;
				}
				// Returning true consumes every touch event, so the view's own click and
				// long-click handling never runs; clicks arrive only through callbackItemClick.
				return true;
			};
		});

		/**
		 * 注册OnFocusChangeListener
		 */
		if (v.isFocusable() || v.isFocusableInTouchMode()) {
			v.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					callbackItemFocusChange(view, hasFocus);
					if (hasFocus) {
						callbackItemSelected(view);
					}
				}
			});
		}
	}

	/**
	 * 处理被点击
	 */
	protected void callbackItemClick(View v) {
		if (getListenerInfo().onItemClickListener == null) {
			return;
		}
		getListenerInfo().onItemClickListener.onItemClick(v);
	}

	/**
	 * 被选中状态变化
	 */
	protected void callbackItemFocusChange(View v, boolean hasFocus) {
		// The subclass hook runs first and runs even when no focus listener is set.
		handleItemFocusChanged(v, hasFocus);
		if (getListenerInfo().onItemFocusChangedListener == null) {
			return;
		}
		getListenerInfo().onItemFocusChangedListener.onItemFocusChanged(v, hasFocus);
	}

	/**
	 * Active变化回调
	 */
	protected void callbackItemSelected(View v) {
		if (getListenerInfo().onItemSelectedListener == null) {
			return;
		}
		getListenerInfo().onItemSelectedListener.onItemSelected(v);
	}

	/**
	 * delay holds the time of the last handled key-down (0 until the first one), and interval is
	 * the minimum gap in milliseconds before the next key-down is handled.
	 */
	long delay=0;
	int interval=800;

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			// Key-downs inside the window are passed on without a click. Example: ENTER at 1000
			// clicks and sets delay to 1000; ENTER at 1500 is ignored; ENTER at 2000 clicks and
			// drops interval to 50, so ENTER at 2060 clicks again.
			if(System.currentTimeMillis()-delay<interval){
				return super.dispatchKeyEventPreIme(event);
			}
			Logger.debug("test",this.getClass().getName()+"-------------------dispatchKeyEventPreIme "+interval);
			if((event.getKeyCode()==KeyEvent.KEYCODE_ENTER)||(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER)
					||(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)||(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PLAY)){
				// The click goes to whatever view inside this layout holds focus, registered or
				// not; the event is still passed on to super afterwards.
				View v = this.findFocus();
				if (v != null) {
					callbackItemClick(v);
				}
				if(delay!=0)
				{
					interval=50;
				}
			}else{
				// Any other key-down also shrinks the window to 50 ms, so the 800 ms gap only
				// applies after a first confirm key.
				interval=50;
			}
			delay=System.currentTimeMillis();
		}
		
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * 注册点击事件
	 */
	public void registerCallBack(View v) {
		setSystemListeners(v);
	}
	
	
	/**
	 * 注册所有的child监听事件
	 */
	public void registerCallBacks() {
		// Only direct children are covered; nested views need registerCallBack.
		for (int i = 0; i < this.getChildCount(); i++) {
			View v = this.getChildAt(i);
			// The tag is compared with equals, so only a String tag equal to FOCUSVIEW_TAG is
			// skipped.
			if (v.getTag()!=null&&v.getTag().equals(FOCUSVIEW_TAG)) {
				continue;
			}
			setSystemListeners(v);
		}
	}

	/**
	 * 点击
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		getListenerInfo().onItemClickListener = onItemClickListener;
	}

	/**
	 * 被选中状态变化
	 */
	public void setOnItemFocusChangedListener(OnItemFocusChangedListener onItemFocusChangedListener) {
		getListenerInfo().onItemFocusChangedListener = onItemFocusChangedListener;
	}

	/**
	 * Active变化
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		getListenerInfo().onItemSelectedListener = onItemSelectedListener;
	}
}
