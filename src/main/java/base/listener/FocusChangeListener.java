/*
 * Single callback reporting whether a view gained or lost focus.
 */
package base.listener;

public interface FocusChangeListener {
    /**
     *
     * @param hasFocus true表示view得到焦点
     */
    void focusChanged(boolean hasFocus);
}
