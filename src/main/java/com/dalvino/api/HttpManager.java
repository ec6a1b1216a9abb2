/*
 * Wraps the store's requests. Each method builds an address from URLs.url and a path, or takes one
 * ready-made, and hands it to OkHttpClientManager.get with a tag, an optional parser and the
 * caller's callback. getUpdateApps and getAppData add query values through HttpUrl's builder,
 * which encodes them, while getTopList and getDetail append them as plain text. getAppData is the
 * only call here that passes a tag, the kind cancelRequest takes.
 */
package com.dalvino.api;

import android.content.Context;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;
import com.dalvino.bean.ChoiceTopicBean;
import com.dalvino.bean.ChoiceTopicDetailBean;
import com.dalvino.bean.LateAddAppBean;
import com.dalvino.bean.SearchAppBean;
import com.dalvino.bean.TopListCommonBean;
import com.dalvino.httpnewbean.JingPingHomeMainBean;
import com.dalvino.httpnewbean.RecomandAppInDMBean;
import com.dalvino.httpnewbean.UpdateAppListsBean;

import com.dalvino.parsers.ChoiceTopicBeanParser;
import com.dalvino.parsers.ChoiceTopicDetailBeanParser;
import com.dalvino.parsers.LateAddBeanParser;
import com.dalvino.parsers.TopListCommonBeanParser;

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
        // HttpUrl.get throws IllegalArgumentException when the joined address is not a valid http
        // or https URL.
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

    /**
     * Page type of sub-category id, from url (a path of the store, URLs.CATEGORY).
     */
    public static void getAppData(String tag, int id, String url, int type, ResultCallback<SearchAppBean> callback, Context context) {
        // The page number goes into the page parameter, taken from the argument named type. For
        // example, id 12 and type 2 with URLs.CATEGORY give base/api/category?id=12&page=2.
        String address = HttpUrl.get(URLs.url(url)).newBuilder().addQueryParameter("id", String.valueOf(id))
                .addQueryParameter("page", String.valueOf(type)).build().toString();
        OkHttpClientManager.get(address, tag, null, callback);
    }

    /**
     * Top list type 0, 1 or 2.
     */
    public static void getTopList(int type, ResultCallback<TopListCommonBean> callback) {
        // For example, type 1 gives base/api/top?type=1, and TopListCommonBeanParser turns the
        // answer into the bean.
        OkHttpClientManager.get(URLs.url(URLs.TOP) + "?type=" + type, null, new TopListCommonBeanParser(), callback);
    }

    public static void getLateAdd(ResultCallback<LateAddAppBean> callback) {
        OkHttpClientManager.get(URLs.url(URLs.LATEST), null, new LateAddBeanParser(), callback);
    }

    public static void getTopics(ResultCallback<ChoiceTopicBean> callback) {
        OkHttpClientManager.get(URLs.url(URLs.TOPICS), null, new ChoiceTopicBeanParser(), callback);
    }

    /**
     * A topic's page, at the address its ChoiceTopic gives.
     */
    public static void getTopic(String url, ResultCallback<ChoiceTopicDetailBean> callback) {
        // The address is used as given and not joined to the store base.
        OkHttpClientManager.get(url, null, new ChoiceTopicDetailBeanParser(), callback);
    }

    public static <T> void getDetail(String id, ResultCallback<T> callback) {
        // The caller's callback fixes T. For example, id 7 gives base/api/detail?id=7, with the id
        // appended as given.
        OkHttpClientManager.get(URLs.url(URLs.DETAIL) + "?id=" + id, null, null, callback);
    }

    public static void cancelRequest(String tag) {
        OkHttpClientManager.cancel(tag);
    }
}
