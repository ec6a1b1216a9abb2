package base.listener;

import android.view.View;

/**
 * 焦点移出控件时的回调
 */
public interface ViewOutListener {


    /**
     * 焦点移出事件监听
     *
     * @param position  焦点移出的方向
     * @param view 控件
     */
    void onViewOutEvent(int position, View view);
}
