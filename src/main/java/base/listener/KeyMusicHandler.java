/*
 * Maps raw key codes to the KeyActionListener callbacks and plays a MusicHelper sound before OK,
 * back and menu; the callbacks are empty by default, so subclasses override only the keys they
 * need. Direction keys play nothing here; subclasses call playKeyCodeDpadMusic, whose tag form
 * remembers the last focused tag to choose between two sounds.
 */
package base.listener;

import android.view.KeyEvent;

import com.dalvino.helper.MusicHelper;

/**
 * 按键按下后的操作
 *
 */
public abstract class KeyMusicHandler implements KeyActionListener {
    private String lastFocusTag;
    private long lastTime;

    public String getLastFocusTag() {
        return lastFocusTag;
    }

    public void setLastFocusTag(String lastFocusTag) {
        this.lastFocusTag = lastFocusTag;
    }

    /**
     * 按键处理
     *
     * @param keyCode 按键码
     */
    public void handler(int keyCode) {
        // Key codes other than the seven handled here are ignored.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                up();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                right();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                down();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                left();
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER://遥控器OK键
                MusicHelper.getInstance().play(MusicHelper.MusicType.Queding);
                ok();
                break;
            case KeyEvent.KEYCODE_BACK:
                MusicHelper.getInstance().play(MusicHelper.MusicType.Fanhui);
                back();
                break;
            case KeyEvent.KEYCODE_MENU:
                MusicHelper.getInstance().play(MusicHelper.MusicType.Fanhui);
                menu();
                break;
        }
    }

    @Override
    public void up() {

    }

    @Override
    public void right() {

    }

    @Override
    public void down() {

    }

    @Override
    public void left() {

    }

    @Override
    public void ok() {

    }

    @Override
    public void back() {

    }

    @Override
    public void menu() {

    }

    /**
     * 控制按键时，播放按键音效
     *
     * @param isTop true(播放 上、左 音效)  false(播放 右、下 音效)
     */
    public void playKeyCodeDpadMusic(boolean isTop) {
        // Calls within 50 ms of the last played sound are dropped, so held keys do not stack
        // sounds; lastTime changes only when a sound plays.
        if (System.currentTimeMillis() - lastTime < 50) {
            return;
        }
        MusicHelper.getInstance().play(isTop ? MusicHelper.MusicType.Bianyuan : MusicHelper.MusicType.Fangxinag);
        lastTime = System.currentTimeMillis();
    }

    /**
     * 控制按键时，播放按键音效
     *
     * @param tag 通过比较,如果是新的焦点,播放 右、下 音效,否则播放 上、左 音效
     */
    public void playKeyCodeDpadMusic(String tag) {
        // A null tag, or the same tag as last time, plays the isTop=true sound
        // (MusicType.Bianyuan); a new tag is stored and plays MusicType.Fangxinag.
        if (tag == null || (lastFocusTag != null && lastFocusTag.equals(tag))) {
            playKeyCodeDpadMusic(true);
        } else {
            setLastFocusTag(tag);
            playKeyCodeDpadMusic(false);
        }
    }
}
