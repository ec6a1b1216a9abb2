/*
 * Plain holder for the answer HttpManager.getLateAdd delivers. It is filled and read only through
 * its getters and setters, which do no checks.
 */
package com.dalvino.bean;

import java.util.ArrayList;

/**
 * The latest additions: how many apps came in the last 1, 2, 7 and 60 days, the page's background
 * and its apps.
 */
public class LateAddAppBean {

    private int num1;
    private int num2;
    private int num7;
    private int num60;
    private String background_img;
    /**
     * Null until setmData is called. getmData returns this list itself, so callers share it.
     */
    private ArrayList<AppData> mData;

    public int getNum1() {
        return num1;
    }

    public void setNum1(int num1) {
        this.num1 = num1;
    }

    public int getNum2() {
        return num2;
    }

    public void setNum2(int num2) {
        this.num2 = num2;
    }

    public int getNum7() {
        return num7;
    }

    public void setNum7(int num7) {
        this.num7 = num7;
    }

    public int getNum60() {
        return num60;
    }

    public void setNum60(int num60) {
        this.num60 = num60;
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public ArrayList<AppData> getmData() {
        return mData;
    }

    public void setmData(ArrayList<AppData> mData) {
        this.mData = mData;
    }
}
