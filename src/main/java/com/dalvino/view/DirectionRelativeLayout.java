package com.dalvino.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import base.key.KeyHandler;

/**
 * A focusable layout that tells its KeyHandler of each remote key (types 1 up, 2 down, 3 left,
 * 4 right, 5 OK, 6 menu, 7 back). OK is taken here; the others go on to move the focus.
 */
public class DirectionRelativeLayout extends RelativeLayout {

    private KeyHandler keyAdapter;

    public DirectionRelativeLayout(Context context) {
        super(context);
        setFocusable(true);
    }

    public void setKeyAdapter(KeyHandler keyAdapter) {
        this.keyAdapter = keyAdapter;
    }

    /**
     * The KeyHandler type of a key code, 0 for a key it does not take.
     */
    public static int typeOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return 1;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 2;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 3;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 4;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return 5;
            case KeyEvent.KEYCODE_MENU:
                return 6;
            case KeyEvent.KEYCODE_BACK:
                return 7;
            default:
                return 0;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int type = typeOf(keyCode);
        if (keyAdapter != null && type != 0) {
            keyAdapter.keyHandler(this, keyCode, type);
        }
        return type == 5 || super.onKeyDown(keyCode, event);
    }
}
