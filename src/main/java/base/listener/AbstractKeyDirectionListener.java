/*
 * Adds a required menu callback and an optional, empty back callback.
 */
package base.listener;

public abstract class AbstractKeyDirectionListener implements KeyDirectionListener {
    /**
     * MENU事件
     */
    public abstract void menu();
    /**
     * BACK事件
     */
    public void back(){}
}
