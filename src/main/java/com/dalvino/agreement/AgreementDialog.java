/*
 * Shows the agreement title and text with agree and cancel buttons, and reports the choice to one
 * Listener. Both the cancel button and cancelling the dialog, for example with BACK, call
 * onCancel. setListener has to be called before the dialog is shown, since every handler calls the
 * listener directly.
 */
package com.dalvino.agreement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sony.dalvino.R;

/**
 * The user agreement, with agree and cancel buttons; back counts as cancel.
 */
public class AgreementDialog extends AlertDialog {

    public interface Listener {
        void onCancel();

        void onAgree();
    }

    private Listener listener;

    public AgreementDialog(Context context) {
        super(context);
        setTitle(R.string.agreement_title);
        setMessage(context.getString(R.string.agreement_text));
        setButton(BUTTON_POSITIVE, context.getString(R.string.agreement_agree), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onAgree();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.agreement_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
