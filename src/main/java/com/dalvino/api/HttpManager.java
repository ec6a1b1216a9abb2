package com.dalvino.api;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;
import com.dalvino.httpnewbean.JingPingHomeMainBean;
import com.dalvino.httpnewbean.RecomandAppInDMBean;
import com.dalvino.httpnewbean.UpdateAppListsBean;

import okhttp3.HttpUrl;

/**
 * The store server's calls.
 */
public class HttpManager {

    public static void getHome(ResultCallback<JingPingHomeMainBean> callback) {
        OkHttpClientManager.get(URLs.url(URLs.HOME), null, null, callback);
    }

    /**
     * installed: "package:versionCode" of each installed app, comma separated.
     */
    public static void getUpdateApps(String installed, ResultCallback<UpdateAppListsBean> callback) {
        String url = HttpUrl.get(URLs.url(URLs.UPDATE)).newBuilder().addQueryParameter("apps", installed).build().toString();
        OkHttpClientManager.get(url, null, null, callback);
    }

    /**
     * The residual folders each package leaves behind: {data:[{package, folder}]}.
     */
    public static void getThirdPartCleanApi(ResultCallback<String> callback) {
        OkHttpClientManager.get(URLs.url(URLs.THIRD_PART_CLEAN), null, null, callback);
    }

    /**
     * The apps the download manager page recommends.
     */
    public static void getRecommendApps(ResultCallback<RecomandAppInDMBean> callback) {
        OkHttpClientManager.get(URLs.url(URLs.RECOMMEND), null, null, callback);
    }

    public static void cancelRequest(String tag) {
        OkHttpClientManager.cancel(tag);
    }
}
