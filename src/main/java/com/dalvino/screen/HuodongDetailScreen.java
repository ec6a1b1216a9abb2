/*
 * The constructor only stores the promotion's values; init lays out the picture and the two text
 * lines and, for an app promotion, adds a focusable download button and focuses it. ok acts only
 * while that button holds focus, and back closes the activity.
 */
package com.dalvino.screen;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import base.grid.BaseLayout;
import base.layout.AutoLayout;
import base.utils.ImageLoaderUtil;

import com.dalvino.activity.HuodongDetailActivity;
import com.dalvino.service.DownloadService;
import com.sony.dalvino.R;

/**
 * A promotion: its big picture, its time and its kind. An app promotion (one with a download url)
 * has a download button: OK queues the app in DownloadService, its progress shows in the screen's
 * download slots and the install prompt follows.
 */
public class HuodongDetailScreen extends BaseLayout {

    /**
     * Tag of the download button; ok compares the focused tag with it.
     */
    private static final String DOWNLOAD = "download";
    private final HuodongDetailActivity activity;
    private final String big;
    private final String mtime;
    private final String type;
    private final String downurl;
    private final String pn;
    /**
     * Passed along with the package name and url when the download is queued.
     */
    private final int appid;

    public HuodongDetailScreen(HuodongDetailActivity activity, String big, String mtime, String type,
                               String downurl, String pn, int appid) {
        super(activity);
        this.activity = activity;
        this.big = big;
        this.mtime = mtime;
        this.type = type;
        this.downurl = downurl;
        this.pn = pn;
        this.appid = appid;
    }

    @Override
    public void init() {
        // Set before super.init() so the base layout sees it while it builds the page.
        setShowDown(true);
        super.init();
        ImageView picture = new ImageView(activity);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoaderUtil.displayImageWithResource(big, picture, R.drawable.tui6);
        addView(picture, AutoLayout.layoutParams(100, 100, 1100, 800, false));
        addView(activity.text(mtime), AutoLayout.layoutParams(1300, 150, 500, -2, false));
        addView(activity.text(type), AutoLayout.layoutParams(1300, 250, 500, -2, false));
        // Both the url and the package name are required, so a promotion missing either shows no
        // button and ok then has nothing to match.
        if (!TextUtils.isEmpty(downurl) && !TextUtils.isEmpty(pn)) {
            TextView button = activity.text(activity.getString(R.string.download));
            button.setBackgroundResource(R.drawable.button_bg);
            button.setFocusable(true);
            button.setTag(DOWNLOAD);
            addView(button, AutoLayout.layoutParams(1300, 400, 300, 100, false));
            activity.setFocus(DOWNLOAD);
        }
    }


    @Override
    public void ok() {
        if (DOWNLOAD.equals(cur)) {
            // pn goes in twice, with an empty string between the url and the second one, and the
            // big picture url last.
            DownloadService.getInstance().onStartCommand(pn, appid, downurl, "", pn, big);
        }
    }

    @Override
    public void back() {
        activity.finish();
    }
}
