package com.dalvino.screen;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.TextView;

import base.grid.BaseLayout;
import base.layout.AutoLayout;

import com.dalvino.activity.Navigator;
import com.dalvino.activity.NewUpdateActivity;
import com.dalvino.helper.AppUpdateHelper;
import com.dalvino.httpnewbean.UpdateAppBean;
import com.sony.dalvino.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The installed apps the store has newer versions of, one row each, but those ignored at exactly
 * that version. UP and DOWN move, OK opens the app's page, MENU ignores its new version.
 */
public class UpdateListScreen extends BaseLayout {

    private static final String TAG_PREFIX = "up-";
    private final NewUpdateActivity activity;
    private final TextView status;
    private final List<UpdateAppBean> apps = new ArrayList<UpdateAppBean>();
    private final List<TextView> rows = new ArrayList<TextView>();

    public UpdateListScreen(NewUpdateActivity activity) {
        super(activity);
        this.activity = activity;
        init();
        status = text(activity.getTitle());
        addView(status, AutoLayout.layoutParams(100, 80, -2, -2, false));
    }

    private TextView text(CharSequence value) {
        TextView text = new TextView(activity);
        text.setText(value);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        return text;
    }

    public void load() {
        status.setText(R.string.loading);
        final HashMap<String, String> ignore = AppUpdateHelper.getInstance().loadIgnore1();
        AppUpdateHelper.getInstance().fetchNeedUpdateAppList(activity, new AppUpdateHelper.OnGetAppUpdateCallback() {
            @Override
            public void onFindApp(UpdateAppBean bean) {
                String ignored = ignore.get(bean.getBaoming());
                if (ignored == null || !ignored.equals(bean.getBanben())) {
                    apps.add(bean);
                }
            }

            @Override
            public void onSuccessCallBack() {
                showRows();
            }

            @Override
            public void onFailCallback() {
                status.setText(R.string.load_failed);
            }
        });
    }

    private void showRows() {
        for (TextView row : rows) {
            removeView(row);
        }
        rows.clear();
        PackageManager pm = activity.getPackageManager();
        for (int i = 0; i < apps.size(); i++) {
            UpdateAppBean app = apps.get(i);
            CharSequence label = app.getBaoming();
            try {
                ApplicationInfo info = pm.getApplicationInfo(app.getBaoming(), 0);
                label = pm.getApplicationLabel(info);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed any more: shown by package
            }
            TextView row = text(label + "  " + app.getBanben() + "  " + app.getAppsize());
            row.setFocusable(true);
            row.setBackgroundResource(R.drawable.button_bg);
            row.setTag(TAG_PREFIX + i);
            addView(row, AutoLayout.layoutParams(100, 200 + i * 120, 1200, 100, false));
            rows.add(row);
        }
        status.setText(apps.isEmpty() ? activity.getString(R.string.no_updates) : activity.getTitle() + " " + apps.size());
        activity.setFocus(getDefaultFocus());
    }

    @Override
    public String getDefaultFocus() {
        return apps.isEmpty() ? null : TAG_PREFIX + 0;
    }

    private int focused() {
        return cur != null && cur.startsWith(TAG_PREFIX) ? Integer.parseInt(cur.substring(TAG_PREFIX.length())) : -1;
    }

    @Override
    public void up() {
        String tag = aboveOf(cur);
        if (tag != null && tag.startsWith(TAG_PREFIX)) {
            activity.setFocus(tag);
        }
    }

    @Override
    public void down() {
        String tag = belowOf(cur);
        if (tag != null && tag.startsWith(TAG_PREFIX)) {
            activity.setFocus(tag);
        }
    }

    @Override
    public void ok() {
        if (focused() >= 0) {
            Navigator.openDetail(apps.get(focused()).getAppid(), "0", false, activity, NewUpdateActivity.class);
        }
    }

    @Override
    public void menu() {
        if (focused() >= 0) {
            UpdateAppBean app = apps.remove(focused());
            AppUpdateHelper.getInstance().ignore(app.getBaoming(), app.getBanben());
            showRows();
        }
    }

    @Override
    public void back() {
        activity.finish();
    }
}
