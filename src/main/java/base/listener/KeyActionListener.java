/*
 * Seven remote-key callbacks; KeyMusicHandler dispatches key codes to them.
 */
package base.listener;

public interface KeyActionListener {

    void up();

    void right();

    void down();

    void left();

    void ok();

    void back();

    void menu();
}
