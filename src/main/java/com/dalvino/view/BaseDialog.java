package com.dalvino.view;

import android.app.Dialog;
import android.content.Context;

import base.grid.BaseLayout;

/**
 * A dialog that holds a screen. While one shows, downloads report their progress to its screen too.
 */
public class BaseDialog extends Dialog {

    private static BaseDialog instance;
    private final BaseLayout dialogScr;

    public BaseDialog(Context context, BaseLayout screen) {
        super(context);
        dialogScr = screen;
        setContentView(screen);
    }

    /**
     * The dialog showing now, or null.
     */
    public static BaseDialog getInstance() {
        return instance;
    }

    public BaseLayout getDialogScr() {
        return dialogScr;
    }

    @Override
    public void show() {
        super.show();
        instance = this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (instance == this) {
            instance = null;
        }
    }
}
