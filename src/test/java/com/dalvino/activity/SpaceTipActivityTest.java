/*
 * Covers the low-storage tip: when Navigator.checkSpaceAndWarn opens it, which saved files it
 * clears, what it says, and where its two buttons lead. The first test passes a tiny and an
 * impossibly large space requirement and shows that only the large one returns true and starts
 * SpaceTipActivity. The other tests build the activity directly and inspect its description, the
 * files under the save root, the initial focus and any activity started by OK or Cancel.
 */
package com.dalvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dalvino.AppStartTest;
import com.dalvino.config.Config;
import com.sony.dalvino.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SpaceTipActivityTest {

    @Test
    public void tipOpensOnlyWhenSpaceIsShort() {
        Application app = RuntimeEnvironment.getApplication();
        AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
        // A 1024-byte requirement fits, so the call returns false and no activity is started.
        assertFalse(Navigator.checkSpaceAndWarn(1024, true));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Long.MAX_VALUE can never fit, which forces the warning path; the started tip carries a
        // true download extra, matching the second argument.
        assertTrue(Navigator.checkSpaceAndWarn(Long.MAX_VALUE, true));
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(SpaceTipActivity.class.getName(), tip.getComponent().getClassName());
        assertTrue(tip.getBooleanExtra("download", false));
    }

    @Test
    public void tipNeedsNoAgreementFreesSavedApksAndOkOpensUninstall() throws Exception {
        // One .apk and one other file are created under the save root. After setup only the .apk
        // is gone, so other files there are left in place.
        File apk = new File(Config.getSaveRoot(), "old.apk");
        File other = new File(Config.getSaveRoot(), "notes.txt");
        assertTrue(apk.createNewFile() && other.createNewFile());

        ActivityController<SpaceTipActivity> controller = Robolectric.buildActivity(SpaceTipActivity.class,
                new Intent().putExtra("download", false)).setup();
        SpaceTipActivity tip = controller.get();
        // No dialog is open after setup, so the tip deletes without asking for agreement first.
        assertNull(ShadowDialog.getLatestDialog());
        TextView desc = tip.findViewById(R.id.tip_desc);
        assertTrue(desc.getText().toString().contains("安装"));
        assertFalse(apk.exists());
        assertTrue(other.exists());

        // newIntent reaches the live activity, and the same description view changes its wording
        // to follow the new download extra without recreating the page.
        controller.newIntent(new Intent().putExtra("download", true));
        assertTrue(desc.getText().toString().contains("下载"));

        // OK starts the uninstall page and finishes the tip, so the tip does not stay on the back
        // stack.
        tip.findViewById(R.id.ok).performClick();
        assertEquals(NewAppUnistallActivity.class.getName(),
                shadowOf(tip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tip.isFinishing());
    }

    @Test
    public void onATvTheOkButtonHasTheFirstFocus() {
        // Leaving touch mode mimics a remote-driven TV, where a view holds focus from the start;
        // the OK button must be that view.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        SpaceTipActivity tip = Robolectric.buildActivity(SpaceTipActivity.class).setup().get();
        assertEquals(R.id.ok, tip.getWindow().getDecorView().findFocus().getId());
    }

    @Test
    public void cancelOnlyCloses() {
        // Cancel only finishes; unlike OK, no activity is started.
        SpaceTipActivity tip = Robolectric.buildActivity(SpaceTipActivity.class).setup().get();
        tip.findViewById(R.id.cancel).performClick();
        assertTrue(tip.isFinishing());
        assertNull(shadowOf(tip).getNextStartedActivity());
    }
}
