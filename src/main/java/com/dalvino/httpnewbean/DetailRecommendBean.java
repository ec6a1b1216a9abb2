/*
 * Serializable holder for one recommended app, pairing descriptive strings and two ints with a
 * display state of type APPView.State. The state is the only field with an initial value; every
 * other field starts as null or 0 until a setter runs.
 */
package com.dalvino.httpnewbean;

import com.dalvino.view.APPView;

import java.io.Serializable;

public class DetailRecommendBean implements Serializable {

    private String appico;
    private String appid;
    private String apptitle;
    private String banben;
    /**
     * The int fields read 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int content_length;
    private int is_pay;
    private String ku;
    private String md5v;
    private String packname;
    private String reurl;
    private String score;
    private String url;
    private String xiao;
    /**
     * Starts as APPView.State.empty, and setState accepts any value, null included. The field is
     * not transient, so Java serialization writes it along with the rest, which needs the State
     * type to be serializable.
     */
    private APPView.State state = APPView.State.empty;

    public String getAppico() {
        return appico;
    }

    public String getAppid() {
        return appid;
    }

    public String getApptitle() {
        return apptitle;
    }

    public String getBanben() {
        return banben;
    }

    public int getContent_length() {
        return content_length;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public String getKu() {
        return ku;
    }

    public String getMd5v() {
        return md5v;
    }

    public String getPackname() {
        return packname;
    }

    public String getReurl() {
        return reurl;
    }

    public String getScore() {
        return score;
    }

    public APPView.State getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public String getXiao() {
        return xiao;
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

    public void setBanben(String banben) {
        this.banben = banben;
    }

    public void setContent_length(int content_length) {
        this.content_length = content_length;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public void setKu(String ku) {
        this.ku = ku;
    }

    public void setMd5v(String md5v) {
        this.md5v = md5v;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setReurl(String reurl) {
        this.reurl = reurl;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setState(APPView.State state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setXiao(String xiao) {
        this.xiao = xiao;
    }
}
