/*
 * Holds the details of one app, all as strings except the int score, and implements Serializable
 * so an instance can be passed or stored whole through Java serialization. Every field has a plain
 * getter and setter with no checks, and toString prints only the first ten fields.
 */
package com.dalvino.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's shape; adding,
 * removing or retyping a field changes it, and bytes written under the older shape then fail to
 * deserialize with InvalidClassException.
 */
public class AppInfo implements Serializable {

    public String getAppcode() {
        return appcode;
    }

    public String getAppico() {
        return appico;
    }

    public String getAppid() {
        return appid;
    }

    public String getApptitle() {
        return apptitle;
    }

    public String getAppver() {
        return appver;
    }

    public String getContent_length() {
        return content_length;
    }

    public String getDburl() {
        return dburl;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetail() {
        return detail;
    }

    public String getDownnum() {
        return downnum;
    }

    public String getMd5v() {
        return md5v;
    }

    public String getPackname() {
        return packname;
    }

    public String getPiclist() {
        return piclist;
    }

    public String getReurl() {
        return reurl;
    }

    public String getReurl2() {
        return reurl2;
    }

    /**
     * Returns 0 when setScore was never called, unlike the String fields, which return null.
     */
    public int getScore() {
        return score;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_color() {
        return tag_color;
    }

    public String getTag_desc() {
        return tag_desc;
    }

    public String getTypetxt() {
        return typetxt;
    }

    public String getView() {
        return view;
    }

    private String appid;
    private String apptitle;
    private String packname;
    private String appico;
    private String appver;
    private String md5v;
    /**
     * Kept as a String here, so callers needing a number must parse it, and an empty or
     * non-numeric value will make that parse fail.
     */
    private String content_length;
    private String dburl;
    private String reurl;
    private String reurl2;
    private String typetxt;

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public void setAppico(String appico) {
        this.appico = appico;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApptitle(String apptitle) {
        this.apptitle = apptitle;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setContent_length(String content_length) {
        this.content_length = content_length;
    }

    public void setDburl(String dburl) {
        this.dburl = dburl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDownnum(String downnum) {
        this.downnum = downnum;
    }

    public void setMd5v(String md5v) {
        this.md5v = md5v;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setPiclist(String piclist) {
        this.piclist = piclist;
    }

    public void setReurl(String reurl) {
        this.reurl = reurl;
    }

    public void setReurl2(String reurl2) {
        this.reurl2 = reurl2;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public void setTag_desc(String tag_desc) {
        this.tag_desc = tag_desc;
    }

    public void setTypetxt(String typetxt) {
        this.typetxt = typetxt;
    }

    public void setView(String view) {
        this.view = view;
    }

    /**
     * Fields from here down are not part of toString, so they never appear in its output.
     */
    private String appcode;
    private String desc;
    private String tag;
    private int score;
    private String piclist;
    private String downnum;
    private String detail;
    private String tag_color;//标签颜色

    private String view;
    private String tag_desc;

    @Override
    public String toString() {
        // Prints appid through reurl2 in declaration order; a null field prints as the text null.
        return "AppInfo{" +
                "appid='" + appid + '\'' +
                ", apptitle='" + apptitle + '\'' +
                ", packname='" + packname + '\'' +
                ", appico='" + appico + '\'' +
                ", appver='" + appver + '\'' +
                ", md5v='" + md5v + '\'' +
                ", content_length='" + content_length + '\'' +
                ", dburl='" + dburl + '\'' +
                ", reurl='" + reurl + '\'' +
                ", reurl2='" + reurl2 + '\'' +
                '}';
    }


}
