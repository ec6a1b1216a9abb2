/*
 * Forwards remote keys from a dialog to its KeyHandler, mapping key codes through
 * DirectionRelativeLayout.typeOf and skipping keys that map to type 0.
 */
package com.dalvino.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import base.key.KeyHandler;

/**
 * A dialog that tells its KeyHandler of each remote key, as DirectionRelativeLayout does.
 */
public abstract class AbsDalsariaAlertDialog extends Dialog {

    private KeyHandler keyAdapter;

    public AbsDalsariaAlertDialog(Context context) {
        super(context);
    }

    public void setKeyAdapter(KeyHandler keyAdapter) {
        this.keyAdapter = keyAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int type = DirectionRelativeLayout.typeOf(keyCode);
        if (keyAdapter != null && type != 0) {
            keyAdapter.keyHandler(this, keyCode, type);
        }
        // Unlike DirectionRelativeLayout, OK is not consumed here; every key still goes on to the
        // Dialog's own handling.
        return super.onKeyDown(keyCode, event);
    }
}
