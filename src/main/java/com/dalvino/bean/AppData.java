package com.dalvino.bean;

/**
 * An app cell of the catalog pages, as the store sends it; installed and needupdate are worked
 * out on the device. A topic cell has a zid, a name and a subtitle instead.
 */
public class AppData {

    public String appico;
    public String appid;
    public String appsize;
    public String apptitle;
    public String arcurl;
    public String downnum;
    public String downurl;
    public String lastapp;
    public String packname;
    public String tag;
    public String view;
    public String tag_color;
    public String tag_desc;
    public String icon;
    public int score;
    public boolean installed;
    public boolean needupdate;
    String zid;
    String zname;
    String stitle;

    public AppData() {
    }

    /**
     * A topic cell.
     */
    public AppData(String zid, String zname, String stitle, String icon) {
        this.zid = zid;
        this.zname = zname;
        this.stitle = stitle;
        this.icon = icon;
    }

    public String getZid() {
        return zid;
    }

    public String getZname() {
        return zname;
    }

    public String getStitle() {
        return stitle;
    }

    public String getTag_color() {
        return tag_color;
    }

    public String getTag_desc() {
        return tag_desc;
    }
}
