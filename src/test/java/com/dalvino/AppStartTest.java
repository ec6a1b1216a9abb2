/*
 * Main is started from the launcher intent, and the agreement dialog is answered with a chosen
 * button. Helpers here are shared with the other app tests. screenText turns a view tree into the
 * bracketed texts that the assertions and the printed screens compare. The tests check that
 * MonitorService is started, that accepting shows a current screen, and that declining finishes
 * Main. An accepted agreement is not asked for again on a later launch.
 */
package com.dalvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvino.activity.Base;
import com.dalvino.activity.Main;
import com.dalvino.service.MonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts Main from the launcher as Android does. */
    public static ActivityController<Main> launch() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the dialog shown on start-up is already up.
        return Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /** Starts Main from the launcher and answers the agreement with the given button. */
    public static Main start(int button) {
        ActivityController<Main> controller = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // There is no dialog when the agreement was accepted earlier, and Main is then returned as
        // it is.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + screenText(dialog.getWindow().getDecorView()));
            dialog.getButton(button).performClick();
            // Runs the main-looper work the click posted, so the caller sees the state after the
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller.get();
    }

    /** The texts a person sees on the screen, in view order. */
    public static String screenText(View view) {
        // Walks the tree depth-first in child order. For example, a visible TextView "Dalvino"
        // followed by a TextView "Chess" gives "[Dalvino] [Chess] ".
        StringBuilder text = new StringBuilder();
        // An invisible or gone view adds nothing, and neither does any of its children.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                text.append('[').append(((TextView) view).getText()).append("] ");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    text.append(screenText(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }

    @Test
    public void launcherStartsServicesAndOpensHomeAfterAgreement() {
        // No activity has been built yet in this test, so the service start was already queued
        // during application start-up.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MonitorService.class.getName(), service.getComponent().getClassName());

        Main main = start(AlertDialog.BUTTON_POSITIVE);
        System.out.println("Screen: " + screenText(main.getWindow().getDecorView()));
        assertSame(main, Base.getInstance());
        assertTrue(main.getCurScr() != null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void agreementIsAskedOnceAndDecliningLeaves() {
        Main declined = start(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
        assertNull(declined.getCurScr());

        start(AlertDialog.BUTTON_POSITIVE);
        // The dialog record is cleared so that a dialog shown by the next launch would be the
        // latest one.
        ShadowDialog.reset();
        // This launch has no launcher intent. It relies on the agreement accepted on the line
        // above being remembered.
        Main again = Robolectric.buildActivity(Main.class).setup().get();
        assertNull("accepted agreement is not asked again", ShadowDialog.getLatestDialog());
        assertTrue(again.getCurScr() != null);
    }
}
