package base.listener;

import android.view.View;

/**
 * item事件监听,可与gridview联合使用
 */
public interface ItemClickListener {

    /**
     * item点击事件监听
     *
     * @param view 控件
     */
    void onItemClick(View view);

    /**
     * Gridview的item事件监听
     *
     * @param position  按键的焦点方向
     * @param view 控件
     */
    void onItemEvent(int position, View view);
}
