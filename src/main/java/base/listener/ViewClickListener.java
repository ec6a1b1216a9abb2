package base.listener;

import android.view.View;

/**
 * view事件回调接口
 */
public interface ViewClickListener {

    /**
     * view点击事件监听
     * @param view 控件
     */
    void onViewClick(View view);

    /**
     * view事件监听
     * @param position 位置
     * @param view 控件
     */
    void onViewEvent(int position, View view);

    /**
     * Callback for the back key, given the view concerned.
     */
    void back(View v);
}
