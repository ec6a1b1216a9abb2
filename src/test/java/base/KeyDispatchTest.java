/*
 * Robolectric tests of remote-key dispatch. Base.onKeyDown routes each key to the current screen,
 * or to a handler added to it, and plays a sound. KeyHandler maps numeric types to its callbacks.
 * Before each test, MusicHelper is replaced by a stub and the app is started through AppStartTest
 * with BUTTON_POSITIVE. Sounds and screen actions go into one shared log, and the assertions check
 * their exact order.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import base.grid.BaseLayout;
import base.key.KeyHandler;
import base.listener.KeyMusicHandler;

import com.dalvino.AppStartTest;
import com.dalvino.activity.Base;
import com.dalvino.helper.MusicHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Remote keys reach the current screen through Base, with a sound for each. */
@RunWith(RobolectricTestRunner.class)
public class KeyDispatchTest {

    /**
     * Shared by the stub player and the screens, so sounds and actions appear interleaved in the
     * order they happened.
     */
    final List<String> log = new ArrayList<>();
    Base activity;

    /** Two tiles in a row; focus moves between them and stops at the edges. */
    class TwoTiles extends BaseLayout {
        TwoTiles() {
            super(activity);
            init();
            for (String tag : new String[]{"a", "b"}) {
                View tile = new View(activity);
                tile.setTag(tag);
                addView(tile);
            }
        }

        /**
         * The first key press only moves focus to this tag, as the first test checks.
         */
        @Override
        public String getDefaultFocus() {
            return "a";
        }

        @Override
        public void right() {
            // Right from b sets b again, so focus stops at the edge.
            setCur("b");
        }

        @Override
        public void left() {
            setCur("a");
        }

        @Override
        public void ok() {
            log.add("ok " + cur);
        }

        @Override
        public void back() {
            log.add("back");
        }
    }

    @Before
    public void start() {
        MusicHelper.instance = new MusicHelper() {
            @Override
            public void play(MusicType n) {
                log.add(n.name());
            }
        };
        activity = AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
    }

    boolean press(int keyCode) throws InterruptedException {
        Thread.sleep(60); // moves closer than 50 ms are dropped
        // Returns Base's answer to whether the key was consumed.
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void movesEdgesOkAndBackPlayTheirSounds() throws Exception {
        TwoTiles screen = new TwoTiles();
        activity.setCurScr(screen);
        // A mapped key counts as consumed even when it only takes the default focus.
        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("a", screen.getCur()); // the first key only takes the default focus
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_BACK);
        // For the three right presses the log expects the move sound, then the edge sound once
        // focus is at b. Each of OK and back plays its sound before the screen's own action.
        assertEquals("[Fangxinag, Bianyuan, Queding, ok b, Fanhui, back]", log.toString());
        // An unmapped key such as volume up is not consumed.
        assertFalse(press(KeyEvent.KEYCODE_VOLUME_UP));
    }

    @Test
    public void aPopHandlerTakesEveryKeyFirst() throws Exception {
        TwoTiles screen = new TwoTiles();
        activity.setCurScr(screen);
        // A handler added to the screen gets keys before the screen, so TwoTiles' own back never
        // logs here.
        screen.addKeyhandler(new KeyMusicHandler() {
            @Override
            public void up() {
                log.add("pop up");
            }

            @Override
            public void back() {
                log.add("pop back");
            }
        });
        // The expected log has no sound for up, but Fanhui before the handler's back.
        press(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_BACK);
        // Key 3 is consumed while a handler is added, though nothing is logged for it.
        assertTrue(press(KeyEvent.KEYCODE_3));
        assertEquals("[pop up, Fanhui, pop back]", log.toString());
    }

    @Test
    public void keyHandlerMapsTypesToKeys() {
        KeyHandler<String> handler = new KeyHandler<String>() {
            public void onkeyUp(String s, int k) { log.add("up"); }
            public void onkeyRight(String s, int k) { log.add("right"); }
            public void onkeyDown(String s, int k) { log.add("down"); }
            public void onkeyLeft(String s, int k) { log.add("left"); }
            public void onkeyOK(String s, int k) { log.add("ok"); }
            public void onkeyBack(String s, int k) { log.add("back"); }
            public void onkeyMenu(String s, int k) { log.add("menu"); }
        };
        // Types 0 and 8 reach no callback. Types 1 to 7 come out as up, down, left, right, ok,
        // menu and back, the same numbering as DirectionRelativeLayout.typeOf. The key code 17 is
        // only passed through.
        for (int type = 0; type <= 8; type++) {
            handler.keyHandler("grid", 17, type);
        }
        assertEquals("[up, down, left, right, ok, menu, back]", log.toString());
    }
}
