/*
 * Serializable holder for one app entry, with seven text fields and one int code. It is the
 * element type of the list in UpdateAppListsBean.
 */
package com.dalvino.httpnewbean;

import java.io.Serializable;

public class UpdateAppBean implements Serializable {
    private String appid;
    private String banben;
    private String source;
    private String appsize;
    private String baoming;
    /**
     * The only numeric field: it reads 0 when never set, while the string fields read null.
     */
    private int appcode;
    private String lastapp;
    private String color;


    public int getAppcode() {
        return appcode;
    }

    public void setAppcode(int appcode) {
        this.appcode = appcode;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppsize() {
        return appsize;
    }

    public void setAppsize(String appsize) {
        this.appsize = appsize;
    }

    public String getBanben() {
        return banben;
    }

    public void setBanben(String banben) {
        this.banben = banben;
    }

    public String getBaoming() {
        return baoming;
    }

    public void setBaoming(String baoming) {
        this.baoming = baoming;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLastapp() {
        return lastapp;
    }

    public void setLastapp(String lastapp) {
        this.lastapp = lastapp;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Prints all eight fields on one bracketed line, so a fresh instance shows source = null
     * through color = null, with appcode = 0. UpdateAppListsBean's toString includes this text for
     * each element.
     */
    @Override
    public String toString() {
        return "UpdateAppBean [source = " + source + ", banben = " + banben
                + ", appid = " + appid + ", appsize = " + appsize + ", baoming = " + baoming
                + ", appcode = " + appcode + ", lastapp = " + lastapp + ", color = " + color + "]";
    }
}
