package base.listener;

/**
 * Receives the view's new and previous scroll positions.
 */
public interface ScrollListener {

    /**
     * 滚动回调
     *
     * @param left    view left
     * @param top     view top
     * @param oldLeft view old left
     * @param oldTop  view old top
     */
    void scrolled(int left, int top, int oldLeft, int oldTop);
}
