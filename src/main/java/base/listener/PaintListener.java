package base.listener;

import android.graphics.Canvas;

/**
 * 绘制回调接口
 */
public interface PaintListener {
    /**
     *
     * @param canvas canvas
     */
    void paint(Canvas canvas);
}
