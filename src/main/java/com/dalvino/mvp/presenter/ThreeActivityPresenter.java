/*
 * Fetches app data through HttpManager under a fixed tag, so cancelRequest can cancel this
 * presenter's requests by that tag. The view's loading state starts in onPreExecute. On success
 * the bean's type is set to url followed by type, so url "apps" with type 3 gives "apps3". Errors
 * go to the view's onError.
 */
package com.dalvino.mvp.presenter;

import android.content.Context;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalvino.api.HttpManager;
import com.dalvino.bean.SearchAppBean;
import com.dalvino.mvp.model.ThreeActivityModel;
import com.dalvino.mvp.model.imodel.IThreeActivityModel;
import com.dalvino.mvp.presenter.ipresenter.IThreeActivityPresenter;
import com.dalvino.mvp.view.iview.IThreeActivityView;

import okhttp3.Call;
import okhttp3.Request;

public class ThreeActivityPresenter implements IThreeActivityPresenter {

    IThreeActivityModel mThreeActivityModel;
    IThreeActivityView mThreeActivityView;
    private Context context;
    /**
     * The same string for every instance, so requests from all instances share one tag.
     */
    private String tag = "ThreeActivityPresenter";

    public ThreeActivityPresenter(IThreeActivityView threeActivityView, Context c) {
        this.mThreeActivityModel = new ThreeActivityModel();
        this.mThreeActivityView = threeActivityView;
        this.context = c;
    }


    @Override
    public void getData(int id, String url, int type) {
        HttpManager.getAppData(tag,id, url, type, new ResultCallback<SearchAppBean>() {
            @Override
            public void onSuccess(SearchAppBean appBean) {
                // The combined key lets the view match the result to the url and type it asked
                // for.
                appBean.setType((url + type));
                mThreeActivityView.getData(appBean);
            }

            @Override
            public void onResponse(String jsonString) {

            }

            @Override
            public void onError(Call request, Exception e) {
                mThreeActivityView.onError();
            }

            @Override
            public void onPreExecute(Request request) {
                mThreeActivityView.showLoading();
            }

            @Override
            public void onPostExecute() {

            }
        }, context);
    }

    @Override
    public void cancelRequest() {
        HttpManager.cancelRequest(tag);
        // System.gc() only asks the JVM to collect; it may do nothing.
        System.gc();
    }


}
