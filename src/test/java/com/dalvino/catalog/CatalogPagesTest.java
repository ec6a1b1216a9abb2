/*
 * Exercises the catalogue pages against a local store server started before each test and stopped
 * after it: the category grid with its column of sub-categories, the top lists, latest additions
 * and topics. Helpers read a grid's cell titles once loaded and click a cell to capture the intent
 * it starts. Each test uses them to check which apps appear, in what order, which badges show and
 * where a cell leads. The final test calls the two adapters directly to check that a recycled row
 * view is restyled for its new position.
 */
package com.dalvino.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dalvino.AppStartTest;
import com.dalvino.Store;
import com.dalvino.activity.LateAddActivity;
import com.dalvino.adapter.ThreeLevelAppAdapter;
import com.dalvino.adapter.ThreeLevelTypeAdapter;
import com.dalvino.bean.AppData;
import com.dalvino.activity.NewDetailActivity;
import com.dalvino.activity.ThreeLevelActivity;
import com.dalvino.activity.TopListCommonActivity;
import com.dalvino.activity.ZhuangtiActivity;
import com.dalvino.activity.ZhuangtifengleiActivity;
import com.dalvino.httpnewbean.AppClassificationThreeLevelBean;
import com.sony.dalvino.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogPagesTest {

    StoreServer server;

    @Before
    public void start() throws Exception {
        server = Store.start();
        AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
    }

    @After
    public void stop() {
        server.stop();
    }

    static String text(View view) {
        return AppStartTest.screenText(view);
    }

    /** The grid's cells as their titles read, once the page has loaded them. */
    static String cells(Activity page) throws InterruptedException {
        // The wait ends once any child is laid out.
        final GridView grid = page.findViewById(R.id.apps);
        Store.waitFor("cells", () -> grid.getChildCount() > 0);
        StringBuilder titles = new StringBuilder();
        // Only child views that exist are read, so cells beyond the laid-out ones are left out of
        // the result.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.append(((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    /**
     * The position is passed as both position and id; the result is null if the click started no
     * activity.
     */
    static Intent openCell(Activity page, int position) {
        GridView grid = page.findViewById(R.id.apps);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void categoryPageShowsTheChosenSubCategoryAndItsErrors() throws Exception {
        // Racing is installed so that its cell at position 1 shows the installed badge.
        com.dalvino.service.UpdateTest.install(org.robolectric.RuntimeEnvironment.getApplication(), "com.example.racing", 10, "1.0");
        ArrayList<AppClassificationThreeLevelBean> menu = new ArrayList<>();
        menu.add(new AppClassificationThreeLevelBean("1", "Video"));
        menu.add(new AppClassificationThreeLevelBean("2", "Games"));
        // threeLevelDefaultId "2" preselects Games, so the grid first holds that sub-category's
        // apps, Chess and Racing.
        ThreeLevelActivity page = Robolectric.buildActivity(ThreeLevelActivity.class, new Intent()
                .putParcelableArrayListExtra("threeLevelMenuList", menu).putExtra("threeLevelDefaultId", "2")).setup().get();
        assertEquals("Chess Racing", cells(page));
        assertTrue(text(page.getWindow().getDecorView()).contains("Games  2"));
        GridView grid = page.findViewById(R.id.apps);
        // iv_tag on the Racing cell is visible because the package was installed above.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_tag).getVisibility()); // installed badge
        Intent detail = openCell(page, 1);
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("detail_url"));

        // The column's first row is a Categories header ahead of the menu entries, so Video sits
        // at row 1 and Games at row 2.
        ListView column = page.findViewById(R.id.menu);
        assertEquals("[Categories] [Video] [Games] ", text(column));
        column.performItemClick(column.getChildAt(1), 1, 1);
        Store.waitFor("video apps", () -> text(page.findViewById(R.id.apps)).contains("Cinema"));

        // With the server stopped, choosing Games again makes the request fail, and the page shows
        // its unreachable message.
        server.stop();
        column.performItemClick(column.getChildAt(2), 2, 2);
        Store.waitFor("error shown", () -> text(page.getWindow().getDecorView()).contains("can not be reached"));
    }

    @Test
    public void categoryPageAsksForTheNextPageAtTheLastRow() throws Exception {
        // Adds 21 copies of the third catalogue app with new ids and titles. Games then counts 23
        // (2 originals plus 21), more than the 20 apps of the first page.
        JsonArray apps = server.catalog().getAsJsonArray("apps");
        for (int i = 0; i < 21; i++) {
            JsonObject app = apps.get(2).getAsJsonObject().deepCopy(); // a game
            app.addProperty("id", 1000 + i);
            app.addProperty("title", "Game" + i);
            apps.add(app);
        }
        ArrayList<AppClassificationThreeLevelBean> menu = new ArrayList<>();
        menu.add(new AppClassificationThreeLevelBean("2", "Games"));
        ThreeLevelActivity page = Robolectric.buildActivity(ThreeLevelActivity.class, new Intent()
                .putParcelableArrayListExtra("threeLevelMenuList", menu)).setup().get();
        GridView grid = page.findViewById(R.id.apps);
        // The first load stops at 20 items even though 23 exist.
        Store.waitFor("first page", () -> grid.getCount() == 20);
        assertTrue(text(page.getWindow().getDecorView()).contains("Games  23"));
        // Per the test, position 16 is not on the last row. The sleep gives any request that
        // started anyway time to arrive before the count is checked to be still 20.
        grid.setSelection(16); // not yet the last row
        Thread.sleep(300);
        Store.waitFor("idle", () -> true);
        assertEquals(20, grid.getCount());
        // Position 18 is on the last row, so selecting it loads the remaining 3 apps, for 20 + 3 =
        // 23.
        grid.setSelection(18);
        Store.waitFor("second page", () -> grid.getCount() == 23);
    }

    @Test
    public void topListsPickTheirOrderAndMedalTheFirstThree() throws Exception {
        // activityType 1 selects this list's ordering, with Cinema first.
        TopListCommonActivity page = Robolectric.buildActivity(TopListCommonActivity.class,
                new Intent().putExtra("activityType", 1)).setup().get();
        assertEquals("Cinema Karaoke Chess Racing Weather", cells(page));
        GridView grid = page.findViewById(R.id.apps);
        // Cell 2 is the third place and still shows the iv_gold medal; cell 3, the fourth, does
        // not.
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_gold).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.iv_gold).getVisibility());

        // Row 2 of the column switches the ordering, and per the wait label the newest app,
        // Racing, comes first.
        ListView column = page.findViewById(R.id.menu);
        column.performItemClick(column.getChildAt(2), 2, 2);
        Store.waitFor("newest first", () -> text(grid).startsWith("[Racing]"));
    }

    @Test
    public void latestAdditionsCountTheirDays() throws Exception {
        // Latest additions are listed newest first, starting with Racing.
        LateAddActivity page = Robolectric.buildActivity(LateAddActivity.class).setup().get();
        assertEquals("Racing Karaoke Cinema Chess Weather", cells(page));
        // The counts grow with the window: 0 today, 0 within 2 days, 1 within 7 days and 4 within
        // 60 days.
        assertTrue(text(page.getWindow().getDecorView()).contains("New today: 0 · 2 days: 0 · 7 days: 1 · 60 days: 4"));
    }

    @Test
    public void topicsOpenTheirPageOfApps() throws Exception {
        // The topic list is expected to hold exactly two cells.
        ZhuangtifengleiActivity list = Robolectric.buildActivity(ZhuangtifengleiActivity.class).setup().get();
        final GridView grid = list.findViewById(R.id.apps);
        Store.waitFor("topics", () -> grid.getChildCount() == 2);
        assertTrue(text(grid).contains("Weekend games"));
        // Opening the second topic yields a ZhuangtiActivity intent marked with zhuanti_feilei,
        // whose url is handed to a fresh topic page below.
        Intent topic = openCell(list, 1);
        assertEquals(ZhuangtiActivity.class.getName(), topic.getComponent().getClassName());
        assertTrue(topic.getBooleanExtra("zhuanti_feilei", false));

        ZhuangtiActivity page = Robolectric.buildActivity(ZhuangtiActivity.class,
                new Intent().putExtra("url", topic.getStringExtra("url"))).setup().get();
        assertEquals("Chess Racing", cells(page));
        // Back on the topic page explicitly starts the topic list again rather than only closing.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ZhuangtifengleiActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * getColor on the GradientDrawable returns a ColorStateList, and its default colour is the
     * solid tag colour that gets compared.
     */
    static int tagColour(View row) {
        return ((GradientDrawable) row.findViewById(R.id.ll_tag).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void recycledRowsShowTheirOwnTagColourAndHeader() {
        Context context = RuntimeEnvironment.getApplication();
        List<AppData> apps = new ArrayList<>();
        for (String colour : new String[]{"blue", "red", "green"}) {
            AppData app = new AppData();
            app.tag_color = colour;
            app.tag_desc = colour;
            apps.add(app);
        }
        // Blue and green rows are built fresh, then row 1, red, is built by reusing the blue view.
        // The red assertion can only pass if the adapter recolours a recycled view.
        ThreeLevelAppAdapter adapter = new ThreeLevelAppAdapter(context, apps);
        View blue = adapter.getView(0, null, null);
        View green = adapter.getView(2, null, null);
        // Green is read from a fresh view as a control; the two hex values are the expected ARGB
        // tag colours for green and red.
        View red = adapter.getView(1, blue, null);
        assertEquals(0xff2d9409, tagColour(green));
        assertEquals(0xffd32f2f, tagColour(red));

        // The entry with an empty name sits at position 0 as the header row.
        List<AppClassificationThreeLevelBean> types = new ArrayList<>();
        types.add(new AppClassificationThreeLevelBean("0", ""));
        types.add(new AppClassificationThreeLevelBean("1", "Games"));
        ThreeLevelTypeAdapter column = new ThreeLevelTypeAdapter(context, types);
        // With isLeave set, row 1's view is the highlighted button, per the test's own comment
        // below.
        column.isLeave = true;
        // The button view is passed back as convertView for the header row. It must return with a
        // plain ColorDrawable on skin, as tall as its rl container.
        View header = column.getView(0, column.getView(1, null, null), null); // the highlighted button recycled
        assertTrue(header.findViewById(R.id.skin).getBackground() instanceof ColorDrawable);
        assertEquals(header.findViewById(R.id.rl).getLayoutParams().height, header.findViewById(R.id.skin).getLayoutParams().height);
    }
}
