package base.nview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Button;

import base.listener.ViewClickListener;

public class BaseButton extends Button {
    private ViewClickListener listener;

    public BaseButton(Context context) {
        super(context);
    }

    public BaseButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Keys are mapped on key down (action 0) only. Back (4) calls back(). D-pad 19 to 22 call
     * onViewEvent with focus directions up 33, down 130, left 17 and right 66. Enter (66) and
     * D-pad centre (23) call onViewClick.
     */
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0) {
            int keyCode = keyEvent.getKeyCode();
            if (keyCode != 66) {
                switch (keyCode) {
                    case 4:
                        if (this.listener != null) {
                            this.listener.back(this);
                            break;
                        }
                        break;
                    case 19:
                        if (this.listener != null) {
                            this.listener.onViewEvent(33, this);
                            break;
                        }
                        break;
                    case 20:
                        if (this.listener != null) {
                            this.listener.onViewEvent(130, this);
                            break;
                        }
                        break;
                    case 21:
                        if (this.listener != null) {
                            this.listener.onViewEvent(17, this);
                            break;
                        }
                        break;
                    case 22:
                        if (this.listener != null) {
                            this.listener.onViewEvent(66, this);
                            break;
                        }
                        break;
                    case 23:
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
        // The super result is returned whether or not the listener ran, so the key still goes on
        // to normal handling.
        return super.dispatchKeyEventPreIme(keyEvent);
    }

    public void setOnViewListener(ViewClickListener listener) {
        this.listener = listener;
    }
}
