/*
 * Turns pre-IME key presses on the button into ViewClickListener calls, then always hands the
 * event to the normal Button dispatch, so the mapping never consumes a key. With no listener set,
 * keys pass through unchanged.
 */
package base.nview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import base.listener.ViewClickListener;

public class BaseButton extends Button {
    /**
     * Null until setOnViewListener is called; every mapped key checks it before calling.
     */
    private ViewClickListener listener;

    public BaseButton(Context context) {
        super(context);
    }

    public BaseButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Keys are mapped on key down only. Back calls back(). The D-pad arrows call onViewEvent with
     * their focus directions. Enter and D-pad centre call onViewClick.
     */
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        // Only ACTION_DOWN is mapped, so releases never reach the listener; auto-repeat events
        // arrive as further key downs and report again.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            // Enter goes to the else branch below; every other code goes through the switch, where
            // unlisted keys do nothing.
            if (keyCode != KeyEvent.KEYCODE_ENTER) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (this.listener != null) {
                            this.listener.back(this);
                            break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (this.listener != null) {
                            this.listener.onViewEvent(View.FOCUS_UP, this);
                            break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (this.listener != null) {
                            this.listener.onViewEvent(View.FOCUS_DOWN, this);
                            break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (this.listener != null) {
                            this.listener.onViewEvent(View.FOCUS_LEFT, this);
                            break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (this.listener != null) {
                            this.listener.onViewEvent(View.FOCUS_RIGHT, this);
                            break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (this.listener != null) {
                            this.listener.onViewClick(this);
                            break;
                        }
                        break;
                }
            } else if (this.listener != null) {
                this.listener.onViewClick(this);
            }
        }
        // The result comes from the framework, not from the listener, so the button still gets its
        // usual key handling after a callback.
        return super.dispatchKeyEventPreIme(keyEvent);
    }

    /**
     * Replaces any earlier listener; passing null switches off all mapping.
     */
    public void setOnViewListener(ViewClickListener listener) {
        this.listener = listener;
    }
}
