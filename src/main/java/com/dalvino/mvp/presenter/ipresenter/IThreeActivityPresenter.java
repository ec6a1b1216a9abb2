package com.dalvino.mvp.presenter.ipresenter;

public interface IThreeActivityPresenter {

    /**
     * Loads page type of sub-category id from url.
     */
    void getData(int id, String url, int type);

    void cancelRequest();
}
