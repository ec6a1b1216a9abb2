/*
 * Turns touch, focus and confirm-key events on a container's children into item callbacks and into
 * calls to applyFocus, which subclasses use to move a focus frame. attachChildListeners or
 * attachListeners puts a touch listener on each child, and a focus listener on focusable ones.
 * Those listeners, plus dispatchKeyEventPreIme, feed the notify methods. Each notify method reads
 * the lazily created ListenerInfo and skips any callback slot left null.
 */
package base.nview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import base.utils.Logger;

/**
 * 焦点跟随容器父类
 * 
 * 主要用于绘制焦点跳转动画
 *
 */
public abstract class BaseFocusLayout extends RelativeLayout {
	
	/**
	 * Tag value that marks the frame view; attachChildListeners leaves children carrying it
	 * without listeners, and ScrollFocusLayout skips them when measuring.
	 */
	protected final String FOCUSVIEW_TAG = "FOCUSVIEW_TAG";
	private ListenerInfo listenerInfo;
	private float downX, downY, upX, upY;// 触摸事件位置

	/**
	 * Time of the last key-down that was processed, 0 until the first one; key-downs arriving less
	 * than keyInterval ms after it skip the click notification.
	 */
	long lastKeyTime = 0;
	int keyInterval = 800;

	public BaseFocusLayout(Context context) {
		super(context);
	}

	/**
	 * 绑定子条目系统监听器
	 * 
	 * @param module
	 */
	private void setSystemListeners(final View module) {
		module.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getRawX();
					downY = event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					upX = event.getRawX();
					upY = event.getRawY();
					// A tap counts as a click when the finger moved no more than the view's width
					// across and its height down; on a 200×100 view, a 150 px sideways and 40 px
					// vertical move still clicks.
					if (Math.abs(downX - upX) <= view.getWidth() && Math.abs(downY - upY) <= view.getHeight()) {
						if (view.isFocusableInTouchMode()) {
							view.requestFocus();
						}
						notifyItemClick(view);
					}
					break;
				default:
					break;
				}

				// Returning true consumes every touch, so the child's own onTouchEvent does not
				// run and taps reach callers only through notifyItemClick.
				return true;
			}
		});

		// Only views that are focusable when this runs get a focus listener, so a child made
		// focusable later is not followed by the frame unless it is attached again.
		if (module.isFocusable() || module.isFocusableInTouchMode()) {
			module.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean focused) {
					notifyItemFocusChanged(view, focused);
					if (focused) {
						notifyItemSelected(view);
					}

				}
			});
		}
	}

	/**
	 * 设置系统监听器
	 * 
	 */
	public void attachListeners(View view) {
		setSystemListeners(view);
	}

	/**
	 * 为所有子View设置系统监听器
	 */
	public void attachChildListeners() {
		// Covers only the children present now; views added afterwards need attachListeners.
		for (int index = 0; index < getChildCount(); index++) {
			View view = getChildAt(index);
			// 排除焦点框
			if (view.getTag() != null && view.getTag().equals(FOCUSVIEW_TAG)) {
				continue;
			}
			setSystemListeners(view);
		}
	}

	@Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			View focusedView = findFocus();
			// Throttled key-downs still go to super, so normal dispatch goes on; only the click
			// notification and the timestamp update are skipped.
			if(System.currentTimeMillis()-lastKeyTime<keyInterval){
				return super.dispatchKeyEventPreIme(event);
			}
			Logger.debug("test",this.getClass().getName()+"-------------------dispatchKeyEventPreIme "+keyInterval);
			boolean needTabInterval = false;
			switch(event.getKeyCode()){
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_MEDIA_PLAY:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					if (focusedView != null) {
						notifyItemClick(focusedView);
					}
					needTabInterval = true;
					break ;
			}
			
			// Trace: if the very first key-down is a confirm key, lastKeyTime is still 0 and the
			// window stays 800 ms, so a second key 300 ms later is throttled; every later
			// processed key sets the window to 50 ms.
			if(needTabInterval){
				if(lastKeyTime!=0){
					keyInterval = 50;
				}
			}else{
				keyInterval = 50;
			}
			
			lastKeyTime = System.currentTimeMillis();
		}
		return super.dispatchKeyEventPreIme(event);
    }
	

	/**
	 * 监听器需要用到的信息
	 * 
	 */
	static class ListenerInfo {
		/**
		 * 点击监听器
		 */
		private ItemClickListener clickListener;
		/**
		 * 焦点改变监听器
		 */
		private ItemSelectedListener selectedListener;
		/**
		 * 焦点状态监听器
		 */
		private ItemFocusChangedListener focusListener;
	}

	/**
	 * 条目点击监听器
	 * 
	 */
	public interface ItemClickListener {
		public void onItemClick(View view);
	}

	/**
	 * 条目焦点改变监听器
	 * 
	 */
	public interface ItemSelectedListener {
		public void onItemSelected(View view);
	}

	public interface ItemFocusChangedListener {
		public void onItemFocusChanged(View view, boolean hasFocus);
	}

	/**
	 * 子类应用焦点原则
	 * 
	 * @param view
	 * @param hasFocus
	 */
	protected abstract void applyFocus(View view, boolean hasFocus);

	/**
	 * 通知条目点击了
	 * 
	 * @param view
	 */
	protected void notifyItemClick(View view) {
		if (getListenerInfo().clickListener != null) {
			getListenerInfo().clickListener.onItemClick(view);
		}
	}

	/**
	 * 通知条目被选中
	 * 
	 * @param view
	 */
	protected void notifyItemSelected(View view) {
		if (getListenerInfo().selectedListener != null) {
			getListenerInfo().selectedListener.onItemSelected(view);
		}
	}
	

	/**
	 * 通知焦点状态改变
	 * 
	 * @param view
	 * @param hasFocus
	 */
	protected void notifyItemFocusChanged(View view, boolean hasFocus) {
		// applyFocus runs before the user callback, so the subclass has already moved or parked
		// its frame when onItemFocusChanged fires.
		applyFocus(view, hasFocus);
		if (getListenerInfo().focusListener != null) {
			getListenerInfo().focusListener.onItemFocusChanged(view, hasFocus);
		}
	}

	/**
	 * Created on first use, so the setters and notify methods never see a null holder.
	 */
	private ListenerInfo getListenerInfo() {
		if (listenerInfo != null) {
			return listenerInfo;
		}
		listenerInfo = new ListenerInfo();
		return listenerInfo;
	}

	/**
	 * Setting a listener replaces the previous one, and passing null turns that callback off; the
	 * same holds for the two setters below.
	 */
	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		getListenerInfo().clickListener = itemClickListener;
	}

	public void setOnItemFocusChangedListener(ItemFocusChangedListener itemFocusChangedListener) {
		getListenerInfo().focusListener = itemFocusChangedListener;
	}

	public void setOnItemSelectedListener(ItemSelectedListener itemSelectedListener) {
		getListenerInfo().selectedListener = itemSelectedListener;
	}
}
