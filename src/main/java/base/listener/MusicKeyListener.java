/*
 * Plays a MusicHelper sound for each remote key: MusicType.Bianyuan for up and left, Fangxinag for
 * right and down, Queding for ok and menu. back keeps the empty default from
 * AbstractKeyDirectionListener, so it plays nothing.
 */
package base.listener;

import com.dalvino.helper.MusicHelper;

public class MusicKeyListener extends AbstractKeyDirectionListener {
    @Override
    public void up() {
        MusicHelper.getInstance().play(MusicHelper.MusicType.Bianyuan);
    }

    @Override
    public void right() {
        MusicHelper.getInstance().play(MusicHelper.MusicType.Fangxinag);
    }

    @Override
    public void ok() {
        MusicHelper.getInstance().play(MusicHelper.MusicType.Queding);
    }

    @Override
    public void left() {
        MusicHelper.getInstance().play(MusicHelper.MusicType.Bianyuan);
    }

    @Override
    public void down() {
        MusicHelper.getInstance().play(MusicHelper.MusicType.Fangxinag);
    }

    @Override
    public void menu() {
        MusicHelper.getInstance().play(MusicHelper.MusicType.Queding);
    }
}
