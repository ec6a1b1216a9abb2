/*
 * Direction and OK callbacks that FocusGridView invokes on matching key presses.
 */
package base.listener;

public interface KeyDirectionListener {

    void ok();

    void left();

    void up();

    void right();

    void down();


}
