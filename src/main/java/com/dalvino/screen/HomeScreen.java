/*
 * The constructor shows only the title; load asks HttpManager for the home data and, if the page
 * is still open and the answer has a featured list, show adds one focusable tile per item. Tiles
 * are tagged with a prefix plus their index, and that tag is what ties focus, key moves and OK
 * back to the items list. Focus goes to the tile named by focusIndex once layout is done.
 */
package com.dalvino.screen;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.grid.BaseLayout;
import base.layout.AutoLayout;
import base.utils.ImageLoaderUtil;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalvino.activity.Main;
import com.dalvino.activity.Navigator;
import com.dalvino.api.HttpManager;
import com.dalvino.httpnewbean.JingPingHomeListBean;
import com.dalvino.httpnewbean.JingPingHomeMainBean;
import com.sony.dalvino.R;

import java.util.List;

import okhttp3.Call;

/**
 * The home: the store's featured items in rows of four over its background. LEFT, RIGHT, UP and
 * DOWN move between them, OK opens the focused app's detail page. Without an answer from the store it stays plain.
 */
public class HomeScreen extends BaseLayout {

    /**
     * Tag prefix of every tile; views without it are ignored by key moves and OK.
     */
    private static final String TAG_PREFIX = "jp-";
    private final Main activity;
    /**
     * Tile to focus after loading; any value outside the list falls back to the first tile.
     */
    private final int focusIndex;
    /**
     * Null until the first successful answer, so getDefaultFocus and the key handlers see no tiles
     * before then.
     */
    private List<JingPingHomeListBean> items;

    public HomeScreen(Main activity, int focusIndex) {
        super(activity);
        this.activity = activity;
        this.focusIndex = focusIndex;
        setNewBg(true);
        init();
        TextView title = new TextView(activity);
        title.setText(R.string.app_name);
        title.setTextColor(Color.WHITE);
        title.setTextSize(28);
        addView(title, AutoLayout.layoutParams(100, 80, -2, -2, false));
    }

    public void load() {
        HttpManager.getHome(new ResultCallback<JingPingHomeMainBean>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onSuccess(JingPingHomeMainBean result) {
                // Skips building views for a page that is closing, and an answer without a
                // featured list leaves the page with its title only.
                if (!activity.isFinishing() && result.getJp() != null) {
                    show(result);
                }
            }

            @Override
            public void onError(Call request, Exception e) {
            }
        });
    }

    private void show(JingPingHomeMainBean home) {
        setNewSkin(home.getBackground());
        items = home.getJp();
        // Tile i goes at column i % 4 and row i / 4, 440 apart across and 340 down. Example: i = 5
        // gives column 1, row 1, so x = 540 and y = 640.
        for (int i = 0; i < items.size(); i++) {
            JingPingHomeListBean item = items.get(i);
            LinearLayout tile = new LinearLayout(activity);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setGravity(Gravity.CENTER);
            tile.setFocusable(true);
            tile.setBackgroundResource(R.drawable.button_bg);
            tile.setTag(TAG_PREFIX + i);
            ImageView icon = new ImageView(activity);
            ImageLoaderUtil.displayImageWithResource(item.getAppimg(), icon, R.drawable.tui6);
            // Height 0 with weight 1 makes the picture take the height the name text leaves.
            tile.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            TextView name = new TextView(activity);
            name.setText(item.getApptitle());
            name.setTextColor(Color.WHITE);
            name.setGravity(Gravity.CENTER);
            tile.addView(name);
            addView(tile, AutoLayout.layoutParams(100 + i % 4 * 440, 300 + i / 4 * 340, 400, 300, false));
        }
        if (!items.isEmpty()) {
            // after the layout, which would otherwise move a focus asked for before it to the first tile
            post(new Runnable() {
                @Override
                public void run() {
                    // Example: with 6 items, focusIndex 3 focuses tile 3, while 9 or -1 focuses
                    // tile 0.
                    activity.setFocus(TAG_PREFIX + (focusIndex >= 0 && focusIndex < items.size() ? focusIndex : 0));
                }
            });
        }
    }

    @Override
    public String getDefaultFocus() {
        return items == null || items.isEmpty() ? null : TAG_PREFIX + 0;
    }

    @Override
    public void right() {
        move(rightOf(cur));
    }

    @Override
    public void left() {
        move(leftOf(cur));
    }

    @Override
    public void up() {
        move(aboveOf(cur));
    }

    @Override
    public void down() {
        move(belowOf(cur));
    }

    private void move(String tag) {
        // Only a neighbour that is a tile receives focus; null or a non-tile view leaves focus
        // where it is.
        if (tag != null && tag.startsWith(TAG_PREFIX)) {
            activity.setFocus(tag);
        }
    }

    @Override
    public void ok() {
        if (cur != null && cur.startsWith(TAG_PREFIX)) {
            // The index comes back out of the focused tile's tag, so "jp-7" gives item 7, whose
            // view is then opened as the detail id.
            JingPingHomeListBean item = items.get(Integer.parseInt(cur.substring(TAG_PREFIX.length())));
            Navigator.openDetail(item.getView(), "0", false, activity, Main.class);
        }
    }

    @Override
    public void back() {
        activity.finish();
    }
}
