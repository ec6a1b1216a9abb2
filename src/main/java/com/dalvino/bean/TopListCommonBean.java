package com.dalvino.bean;

import java.util.ArrayList;

/**
 * One top list: its size and the apps of the page.
 */
public class TopListCommonBean {

    private int allnum;
    private ArrayList<AppData> mData;

    public int getAllnum() {
        return allnum;
    }

    public void setAllnum(int allnum) {
        this.allnum = allnum;
    }

    public ArrayList<AppData> getmData() {
        return mData;
    }

    public void setmData(ArrayList<AppData> mData) {
        this.mData = mData;
    }
}
