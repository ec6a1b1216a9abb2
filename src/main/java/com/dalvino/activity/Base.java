/*
 * Base activity of the store's screens. onCreate records it as the current instance, then either
 * builds the page through setView or first shows the agreement dialog, whose dismissal builds the
 * page or finishes the activity. A screen given to setCurScr becomes the content view, sees remote
 * keys first and receives the activity's create, resume, pause, stop and destroy calls.
 */
package com.dalvino.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import base.grid.BaseLayout;
import base.utils.PrefsUtil;

import com.dalvino.agreement.UserAgreementHelper;

/**
 * Every screen's activity: the newest one is the current instance. It shows the user agreement
 * first where a licence is needed, then builds its view in setView, hands remote keys to the
 * current screen and tells it of the activity's lifecycle.
 */
public class Base extends Activity {

    /**
     * Set in onCreate and again in onResume, so it follows the activity that came to the front
     * last.
     */
    private static Base instance;
    /**
     * Null until a subclass calls setCurScr; every forwarding method checks for that.
     */
    private BaseLayout curScr;

    public static Base getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The preference default true means a user who never accepted gets the dialog; a subclass
        // returning false from needLicense skips it.
        if (needLicense() && PrefsUtil.getShowEule(true)) {
            showAgreement(savedInstanceState);
        } else {
            setView(savedInstanceState);
        }
        // When the dialog shows, this runs before it is dismissed, so a screen set later in
        // setView never gets onActivityCreate.
        if (curScr != null) {
            curScr.onActivityCreate();
        }
    }

    /**
     * Agreeing records the acceptance and goes on to the screen; declining leaves it.
     */
    private void showAgreement(final Bundle savedInstanceState) {
        Dialog dialog = UserAgreementHelper.createAgreementDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The flag still being set means the dialog closed without the acceptance being
                // recorded, so the activity finishes.
                if (PrefsUtil.getShowEule(true)) {
                    finish();
                } else {
                    setView(savedInstanceState);
                }
            }
        });
        dialog.show();
    }

    public void setView(Bundle savedInstanceState) {
    }

    /**
     * A white text of the pages' size.
     */
    public TextView text(CharSequence value) {
        TextView text = new TextView(this);
        text.setText(value);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        return text;
    }

    public boolean needLicense() {
        return true;
    }

    public BaseLayout getCurScr() {
        return curScr;
    }

    /**
     * Replaces the whole content view; from here on the screen gets keys and lifecycle calls.
     */
    public void setCurScr(BaseLayout screen) {
        curScr = screen;
        setContentView(screen);
    }

    public void setFocus(String tag) {
        if (curScr == null) {
            return;
        }
        View view = curScr.findViewWithTag(tag);
        if (view != null) {
            view.requestFocus();
        }
        // setCur runs even when no view carries the tag.
        curScr.setCur(tag);
    }

    public void quit() {
        finishAffinity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only keys the screen does not consume reach the default handling, such as Back.
        if (curScr != null && curScr.onKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        if (curScr != null) {
            curScr.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (curScr != null) {
            curScr.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (curScr != null) {
            curScr.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (curScr != null) {
            curScr.onActivityDestroy();
        }
    }
}
