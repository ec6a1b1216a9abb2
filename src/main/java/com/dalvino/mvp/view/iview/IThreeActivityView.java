/*
 * Category page callbacks: loading shown, result bean delivered, or error reported.
 */
package com.dalvino.mvp.view.iview;

import com.dalvino.bean.SearchAppBean;

public interface IThreeActivityView extends IView {

    void showLoading();

    void getData(SearchAppBean bean);

    void onError();
}
