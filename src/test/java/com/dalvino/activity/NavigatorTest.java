/*
 * Before each test, Main is started and the agreement accepted. Then each Navigator method is
 * called, and the activity it started is checked along with its extras. opened() takes the next
 * activity that main started and checks its class and pending transition. "zoomout" means no enter
 * animation and a zoomout exit. Any other name means a zoomin enter with a fade exit. Navigator
 * calls that take no context are expected to start from main. A call given the Application starts
 * through the application with FLAG_ACTIVITY_NEW_TASK instead, and leaves main's record empty.
 */
package com.dalvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dalvino.AppStartTest;
import com.dalvino.httpnewbean.AppClassificationThreeLevelBean;
import com.sony.dalvino.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    Main main;

    @Before
    public void start() {
        main = AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
    }

    /** The activity started from main, with main's transition: "zoomout" or "zoomin". */
    Intent opened(Class<?> expected, String transition) {
        ShadowActivity shadow = shadowOf(main);
        // Each call pops one recorded start, so every navigation must be checked in the order it
        // happened.
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        if (transition.equals("zoomout")) {
            assertEquals(0, shadow.getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.zoomout, shadow.getPendingTransitionExitAnimationResourceId());
        } else {
            assertEquals(R.anim.zoomin, shadow.getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.fade, shadow.getPendingTransitionExitAnimationResourceId());
        }
        return intent;
    }

    @Test
    public void everyPageOpensWithItsTransition() {
        Navigator.openUpdateDefault();
        opened(NewUpdateActivity.class, "zoomout");
        Navigator.openSearchDefault(false, false);
        opened(SearchActivity.class, "zoomin");
        Navigator.openDownloadDefault();
        opened(DownloadManagerActivity.class, "zoomout");
        Navigator.openUninstallDefault();
        opened(NewAppUnistallActivity.class, "zoomout");
        Navigator.openSettingDefault();
        opened(SettingActivity.class, "zoomout");
        Navigator.openLateAddDefault();
        opened(LateAddActivity.class, "zoomout");
        Navigator.openAppTop(main, false, false);
        opened(AppTopActivity.class, "zoomin");
        Navigator.openZhuangtifenglei(true, false);
        opened(ZhuangtifengleiActivity.class, "zoomout");
        Navigator.openTopListType2(main, 0, false, false);
        // The top-list call is expected to pass activityType 2. The default -1 would show that the
        // extra is missing.
        assertEquals(2, opened(TopListCommonActivity.class, "zoomin").getIntExtra("activityType", -1));
        Navigator.openMainDefault(false);
        // The extra is present with value -1, since the lookup's default of 0 is not returned.
        assertEquals(-1, opened(Main.class, "zoomin").getIntExtra("main_tab_index", 0));
        assertFalse(main.isFinishing());
    }

    @Test
    public void pagesGetTheirExtras() {
        Navigator.openUninstallWithShortage(true);
        // The shortage flag is expected to arrive as the "space_shortage" extra.
        assertTrue(opened(NewAppUnistallActivity.class, "zoomout").getBooleanExtra("space_shortage", false));

        ArrayList<AppClassificationThreeLevelBean> menu = new ArrayList<>();
        menu.add(new AppClassificationThreeLevelBean("7", "Games"));
        Navigator.openThreeLevel("7", menu);
        Intent threeLevel = opened(ThreeLevelActivity.class, "zoomout");
        assertEquals("7", threeLevel.getStringExtra("threeLevelDefaultId"));
        // The menu travels as a Parcelable list, and its first entry's type name must survive the
        // trip.
        ArrayList<AppClassificationThreeLevelBean> got = threeLevel.getParcelableArrayListExtra("threeLevelMenuList");
        assertEquals("Games", got.get(0).getTypename());

        Navigator.openZhuangti(main, "http://127.0.0.1/topic/3", false, true, true);
        Intent topic = opened(ZhuangtiActivity.class, "zoomin");
        assertEquals("http://127.0.0.1/topic/3", topic.getStringExtra("url"));
        assertTrue(topic.getBooleanExtra("zhuanti_feilei", false));
        // This topic call leaves main finishing, unlike the other calls in this test.
        assertTrue(main.isFinishing());
    }

    @Test
    public void detailOpensWithItsKeysFromAnyContext() {
        Navigator.openDetailWithExtras("42", "5", "home", false, main, Main.class);
        Intent detail = opened(NewDetailActivity.class, "zoomout");
        assertEquals("42", detail.getStringExtra("detail_url"));
        assertEquals("5", detail.getStringExtra("detail_cate"));
        assertEquals("home", detail.getStringExtra("detail_flag"));

        // Started from the Application rather than main, so the start is recorded on the
        // application.
        Navigator.openDetail("43", "1", false, RuntimeEnvironment.getApplication(), Main.class);
        Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("43", fromApp.getStringExtra("detail_url"));
        // The plain openDetail call is expected to pass an empty flag string.
        assertEquals("", fromApp.getStringExtra("detail_flag"));
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Nothing else was recorded on main, so the detail call used the context it was given.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
