/*
 * Loads menu list data for one type and hands it to the view. A network check runs first: when
 * offline, no request is sent and the view gets a retry prompt. On request failure the loading
 * indicator is hidden and retry is offered; on success the bean is tagged with the requested type
 * before the view receives it. Loading is shown first and hidden on each outcome, and
 * cancelRequest passes cancellation on to the model.
 */
package com.dalvino.mvp.presenter;

import base.utils.NetworkUtil;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalvino.activity.Base;
import com.dalvino.bean.MenuListDataBean;
import com.dalvino.mvp.model.MenuListModel;
import com.dalvino.mvp.presenter.ipresenter.IMenuListPresenter;
import com.dalvino.mvp.view.iview.IMenuListView;

import java.util.List;

import okhttp3.Call;

public class MenuListPresenter implements IMenuListPresenter {
    private MenuListModel menuListModel;
    private IMenuListView mMenuListView;
    private List<String> mTypeData;
    boolean isLoading;

    public MenuListPresenter(MenuListModel menuListModel, IMenuListView mMenuListView) {
        this.menuListModel = menuListModel;
        this.mMenuListView = mMenuListView;
    }


    @Override
    public void getData(String type) {
        mMenuListView.showLoading();
        // This branch returns without calling the model, so onError never fires for the offline
        // case.
        if (!NetworkUtil.getInstance().isActiveNetworkAvailable(Base.getInstance())) {
            mMenuListView.hideLoading();
            mMenuListView.showRetry("");
        } else {
            menuListModel.getData(type, new ResultCallback<MenuListDataBean>() {
                @Override
                public void onError(Call request, Exception e) {
                    mMenuListView.hideLoading();
                    mMenuListView.showRetry("");
                }

                @Override
                public void onSuccess(MenuListDataBean menuListDataBean) {
                    // The type is stamped so the view can tell which request a result answers when
                    // several types load.
                    menuListDataBean.setType(type);
                    mMenuListView.getData(menuListDataBean);
                    mMenuListView.hideLoading();
                }

                @Override
                public void onResponse(String jsonString) {
                }
            });
        }
    }

    @Override
    public void cancelRequest() {
        menuListModel.cancelRequest();
    }

}
