/*
 * Lists installed apps that the store has updates for, dropping any app whose package is ignored
 * at exactly the version now offered. load fetches through AppUpdateHelper and filters each found
 * app into apps as it arrives. On success, show turns apps into row texts and a status line. The
 * focused row index from ListScreen indexes apps directly, so rows and apps must stay in the same
 * order. menu removes the focused app, records the ignore and redraws.
 */
package com.dalvino.screen;

import android.content.pm.PackageManager;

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
 * that version. OK opens the app's page, MENU ignores its new version.
 */
public class UpdateListScreen extends ListScreen {

    /**
     * Filled by load's callback and shrunk by menu; row i of the list always shows apps.get(i).
     */
    private final List<UpdateAppBean> apps = new ArrayList<UpdateAppBean>();

    public UpdateListScreen(NewUpdateActivity activity) {
        super(activity);
    }

    public void load() {
        status.setText(R.string.loading);
        // Maps package name to its ignored version, read once before the fetch starts.
        final HashMap<String, String> ignore = AppUpdateHelper.getInstance().loadIgnore();
        AppUpdateHelper.getInstance().fetchNeedUpdateAppList(activity, new AppUpdateHelper.OnGetAppUpdateCallback() {
            @Override
            public void onFindApp(UpdateAppBean bean) {
                String ignored = ignore.get(bean.getBaoming());
                // An app is hidden only when its offered version equals the ignored one, so a
                // newer release than the ignored one shows again.
                if (ignored == null || !ignored.equals(bean.getBanben())) {
                    apps.add(bean);
                }
            }

            @Override
            public void onSuccessCallBack() {
                show();
            }

            @Override
            public void onFailCallback() {
                status.setText(R.string.load_failed);
            }
        });
    }

    private void show() {
        PackageManager pm = activity.getPackageManager();
        List<String> texts = new ArrayList<String>();
        for (UpdateAppBean app : apps) {
            CharSequence label = app.getBaoming();
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(app.getBaoming(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                // not installed any more: shown by package
            }
            texts.add(label + "  " + app.getBanben() + "  " + app.getAppsize());
        }
        // An empty list shows the no-updates text; otherwise the activity title and the count, for
        // example the title followed by " 3" for three apps.
        status.setText(apps.isEmpty() ? activity.getString(R.string.no_updates) : activity.getTitle() + " " + apps.size());
        showRows(texts);
    }

    @Override
    public void ok() {
        // A negative focused() means no row has focus; the guard keeps apps.get from getting an
        // out-of-range index.
        if (focused() >= 0) {
            Navigator.openDetail(apps.get(focused()).getAppid(), "0", false, activity, NewUpdateActivity.class);
        }
    }

    @Override
    public void menu() {
        if (focused() >= 0) {
            // Removing before show keeps apps aligned with the rows that are redrawn.
            UpdateAppBean app = apps.remove(focused());
            AppUpdateHelper.getInstance().ignore(app.getBaoming(), app.getBanben());
            show();
        }
    }
}
