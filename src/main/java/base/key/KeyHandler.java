package base.key;

/**
 * 按键事件处理类,管理按键事件的分发
 *
 * @param <T> 目标类
 */
public abstract class KeyHandler<T> implements KeyEventListener<T> {

    /**
     * 按键处理
     *
     * @param t       目标对象
     * @param keyCode 按键码
     * @param type    按键事件类型: 1上 2下 3左 4右 5确定 6菜单 7返回
     */
    public void keyHandler(T t, int keyCode, int type) {
        // A type outside 1..7 is ignored silently; keyCode is passed to the callback unchanged.
        switch (type) {
            case 1:
                onkeyUp(t, keyCode);
                break;
            case 2:
                onkeyDown(t, keyCode);
                break;
            case 3:
                onkeyLeft(t, keyCode);
                break;
            case 4:
                onkeyRight(t, keyCode);
                break;
            case 5:
                onkeyOK(t, keyCode);
                break;
            case 6:
                onkeyMenu(t, keyCode);
                break;
            case 7:
                onkeyBack(t, keyCode);
                break;
            default:
                break;
        }
    }
}
