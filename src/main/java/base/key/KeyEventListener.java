/*
 * One callback per remote key kind for a target of type T; KeyHandler.keyHandler dispatches to
 * them.
 */
package base.key;

public interface KeyEventListener<T> {
    void onkeyUp(T t, int keyCode);

    void onkeyRight(T t, int keyCode);

    void onkeyDown(T t, int keyCode);

    void onkeyLeft(T t, int keyCode);

    void onkeyOK(T t, int keyCode);

    void onkeyBack(T t, int keyCode);

    void onkeyMenu(T t, int keyCode);
}
