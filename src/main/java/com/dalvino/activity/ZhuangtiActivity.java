/*
 * Shows one topic. load places a picture view in root, fetches the topic from the url extra, shows
 * its picture (the theme drawable is the fallback resource) and copies each of its apps into an
 * AppData cell for showApps. BACK, unless the zhuanti_feilei extra is true, opens the topic list
 * through Navigator instead of taking the default handling.
 */
package com.dalvino.activity;

import android.view.KeyEvent;
import android.widget.ImageView;

import base.layout.AutoLayout;
import base.utils.ImageLoaderUtil;

import com.dalvino.api.HttpManager;
import com.dalvino.bean.AppData;
import com.dalvino.bean.ChoiceTopicDetailBean;
import com.sony.dalvino.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic: its picture and its apps, loaded from url. Opened from elsewhere than the topic list
 * (zhuanti_feilei false), BACK goes on to the topic list.
 */
public class ZhuangtiActivity extends AppGridActivity {

    private ImageView picture;

    @Override
    protected int gridLeft() {
        return 700;
    }

    @Override
    protected void load() {
        picture = new ImageView(this);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(picture, AutoLayout.layoutParams(100, 140, 560, 900, false));
        status.setText(R.string.loading);
        HttpManager.getTopic(getIntent().getStringExtra("url"), new PageCallback<ChoiceTopicDetailBean>() {
            @Override
            public void onSuccess(ChoiceTopicDetailBean result) {
                status.setText(getTitle() + "  " + result.allnum);
                ImageLoaderUtil.displayImageWithResource(result.ztimg, picture, R.drawable.theme);
                List<AppData> cells = new ArrayList<AppData>();
                // Only the listed fields are copied; the other AppData fields keep their defaults,
                // such as false for installed and needupdate.
                for (ChoiceTopicDetailBean.ChoiceTopicDetail app : result.list) {
                    AppData cell = new AppData();
                    cell.appid = app.appid;
                    cell.apptitle = app.apptitle;
                    cell.appico = app.appico;
                    cell.appsize = app.appsize;
                    cell.downnum = app.downnum;
                    cell.packname = app.packname;
                    cell.tag = app.tag;
                    // The score arrives as a string and only all-digit values are parsed. For
                    // example, "8" gives 8, while "4.5" or "" gives 0. Digits too many for an int
                    // still make parseInt throw.
                    cell.score = app.score.matches("\\d+") ? Integer.parseInt(app.score) : 0;
                    cells.add(cell);
                }
                showApps(cells);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !getIntent().getBooleanExtra("zhuanti_feilei", false)) {
            Navigator.openZhuangtifenglei(true, true);
            // Returning true consumes BACK, so super.onKeyDown does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
