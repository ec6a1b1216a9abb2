/*
 * The constructor collects the apps MonitorService lists minus this app, and show turns the saved
 * settings into rows: row 0 is auto-clean and row n is apps[n - 1]. ok flips the setting of the
 * focused row in SharePreferenceSaveHelper, then rebuilds every row from storage and restores
 * focus.
 */
package com.dalvino.screen;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalvino.activity.SettingActivity;
import com.dalvino.helper.SharePreferenceSaveHelper;
import com.dalvino.service.MonitorService;
import com.sony.dalvino.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The settings MonitorService reads: auto-clean of background apps, then one row per other installed
 * app for its accelerate (background apps are cleaned when it comes to the front). OK switches the
 * focused row and saves it.
 */
public class SettingScreen extends ListScreen {

    /**
     * Fixed at construction, so rows keep their order for the life of the screen.
     */
    private final List<PackageInfo> apps = new ArrayList<PackageInfo>();

    public SettingScreen(SettingActivity activity) {
        super(activity);
        for (PackageInfo info : MonitorService.getAllApps(activity)) {
            if (!info.packageName.equals(activity.getPackageName())) {
                apps.add(info);
            }
        }
    }

    private boolean autoClear() {
        // A missing value, or anything but "true", reads as off, since Boolean.parseBoolean gives
        // false for it.
        return Boolean.parseBoolean(SharePreferenceSaveHelper.get(activity, "autoClear"));
    }

    private Set<String> accelerate() {
        Set<String> saved = SharePreferenceSaveHelper.getStringSet(activity, "accelerate");
        // Copied so edits never change the set handed back by the helper, and null becomes an
        // empty set.
        return saved == null ? new HashSet<String>() : new HashSet<String>(saved);
    }

    private String onOff(boolean on) {
        return activity.getString(on ? R.string.on : R.string.off);
    }

    public void show() {
        Set<String> accelerate = accelerate();
        PackageManager pm = activity.getPackageManager();
        List<String> texts = new ArrayList<String>();
        texts.add(activity.getString(R.string.auto_clean, onOff(autoClear())));
        for (PackageInfo app : apps) {
            texts.add(activity.getString(R.string.accelerate, pm.getApplicationLabel(app.applicationInfo), onOff(accelerate.contains(app.packageName))));
        }
        showRows(texts);
    }

    @Override
    public void ok() {
        int row = focused();
        if (row < 0) {
            return;
        } else if (row == 0) {
            SharePreferenceSaveHelper.put(activity, "autoClear", String.valueOf(!autoClear()));
        } else {
            Set<String> accelerate = accelerate();
            String pkg = apps.get(row - 1).packageName;
            // remove returns false when the package was absent, so this add turns it on; a present
            // package is removed, turning it off.
            if (!accelerate.remove(pkg)) {
                accelerate.add(pkg);
            }
            SharePreferenceSaveHelper.putStringSet(activity, "accelerate", accelerate);
        }
        // show focuses the first row, so focus is then moved back to the row just switched.
        show();
        activity.setFocus(TAG_PREFIX + row);
    }
}
