package base.listener;

import android.view.MotionEvent;

/**
 * 触摸事件回调
 */
public interface TouchListener {
    /**
     * 用于处理触摸事件
     * @param event event
     * @return 处理结果
     */
    boolean touched(MotionEvent event);
}
