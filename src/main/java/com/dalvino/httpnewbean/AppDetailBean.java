/*
 * Holds the detail data of one app as plain strings, with a getter and a setter for each field and
 * no other logic. Nothing is checked or converted, so any field never set stays null and callers
 * must handle that.
 */
package com.dalvino.httpnewbean;

public class AppDetailBean {

    private String apptitle;//应用标题
    private String packname;//应用包名
    private String appico;//应用图标
    /**
     * From here down, each field keeps its value exactly as supplied, with no parsing and no
     * default.
     */
    private String xbpfen;
    private String view;
    private String cksb;
    private String appimg;
    private String lastapp;
    private String tagtype;
    private String tagurl;
    private String tjdes;
    /**
     * The app id is kept as text, the same way DetailRecommendBean holds it.
     */
    private String appid;

    public String getAppico() {
        return appico;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppimg() {
        return appimg;
    }

    public String getApptitle() {
        return apptitle;
    }

    public String getCksb() {
        return cksb;
    }

    public String getLastapp() {
        return lastapp;
    }

    public String getPackname() {
        return packname;
    }

    public String getTagtype() {
        return tagtype;
    }

    public String getTagurl() {
        return tagurl;
    }

    public String getTjdes() {
        return tjdes;
    }

    public String getView() {
        return view;
    }

    public String getXbpfen() {
        return xbpfen;
    }

    public void setAppico(String appico) {
        this.appico = appico;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppimg(String appimg) {
        this.appimg = appimg;
    }

    public void setApptitle(String apptitle) {
        this.apptitle = apptitle;
    }

    public void setCksb(String cksb) {
        this.cksb = cksb;
    }

    public void setLastapp(String lastapp) {
        this.lastapp = lastapp;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setTagtype(String tagtype) {
        this.tagtype = tagtype;
    }

    public void setTagurl(String tagurl) {
        this.tagurl = tagurl;
    }

    public void setTjdes(String tjdes) {
        this.tjdes = tjdes;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setXbpfen(String xbpfen) {
        this.xbpfen = xbpfen;
    }
}
