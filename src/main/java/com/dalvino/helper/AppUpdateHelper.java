package com.dalvino.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalvino.DalsaRiaStoreApplication;
import com.dalvino.api.HttpManager;
import com.dalvino.httpnewbean.UpdateAppBean;
import com.dalvino.httpnewbean.UpdateAppListsBean;
import com.dalvino.service.MonitorService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Asks the store which installed apps have newer versions, and keeps the versions the user chose
 * to ignore.
 */
public class AppUpdateHelper {

    public interface OnGetAppUpdateCallback {
        void onSuccessCallBack();

        void onFindApp(UpdateAppBean bean);

        void onFailCallback();
    }

    private static final AppUpdateHelper instance = new AppUpdateHelper();
    /**
     * Package to the newer version the store reported in the last fetch.
     */
    private final Map<String, String> needUpdate = new HashMap<String, String>();

    public static AppUpdateHelper getInstance() {
        return instance;
    }

    private SharedPreferences ignorePrefs() {
        return DalsaRiaStoreApplication.getInstance().getSharedPreferences("update_ignore", Context.MODE_PRIVATE);
    }

    /**
     * Package to the version the user ignores.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> loadIgnore() {
        return new HashMap<String, String>((Map<String, String>) ignorePrefs().getAll());
    }

    /**
     * Ignores the update of pkg to exactly this version; a later version shows again.
     */
    public void ignore(String pkg, String version) {
        ignorePrefs().edit().putString(pkg, version).apply();
    }

    public void fetchNeedUpdateAppList(Context context, final OnGetAppUpdateCallback callback) {
        StringBuilder installed = new StringBuilder();
        for (PackageInfo info : MonitorService.getAllApps(context)) {
            installed.append(installed.length() == 0 ? "" : ",").append(info.packageName).append(':').append(info.versionCode);
        }
        HttpManager.getUpdateApps(installed.toString(), new ResultCallback<UpdateAppListsBean>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onSuccess(UpdateAppListsBean result) {
                synchronized (needUpdate) {
                    needUpdate.clear();
                    if (result.getList() != null) {
                        for (UpdateAppBean bean : result.getList()) {
                            needUpdate.put(bean.getBaoming(), bean.getBanben());
                        }
                    }
                }
                if (result.getList() != null) {
                    for (UpdateAppBean bean : result.getList()) {
                        callback.onFindApp(bean);
                    }
                }
                callback.onSuccessCallBack();
            }

            @Override
            public void onError(Call request, Exception e) {
                callback.onFailCallback();
            }
        });
    }

    /**
     * Whether the last fetch reported a newer version of pkg than the one installed now.
     */
    public boolean isNeedUpdate(String pkg) {
        String newer;
        synchronized (needUpdate) {
            newer = needUpdate.get(pkg);
        }
        try {
            return newer != null && isAppNeedUpdate(pkg, null, DalsaRiaStoreApplication.getInstance().getPackageManager()
                    .getPackageInfo(pkg, 0).versionName, newer);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether targetVersionName is newer than curVersionName, comparing the dotted numbers in
     * order ("1.10" is newer than "1.9"); a missing version counts as no update.
     */
    public boolean isAppNeedUpdate(String pkg, String appid, String curVersionName, String targetVersionName) {
        if (curVersionName == null || targetVersionName == null) {
            return false;
        }
        String[] cur = curVersionName.split("\\D+");
        String[] target = targetVersionName.split("\\D+");
        for (int i = 0; i < Math.max(cur.length, target.length); i++) {
            long c = i < cur.length && !cur[i].isEmpty() ? Long.parseLong(cur[i]) : 0;
            long t = i < target.length && !target[i].isEmpty() ? Long.parseLong(target[i]) : 0;
            if (c != t) {
                return t > c;
            }
        }
        return false;
    }
}
