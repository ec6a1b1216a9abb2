/*
 * Wraps a list of app entries on top of BaseBean, each entry an AppConfigBean of descriptive and
 * download strings. Both classes have only implicit no-argument constructors and a plain setter
 * for every field, so all filling is done from outside and no values are checked here.
 */
package com.dalvino.bean;

import com.dalsaria.www.okhttp.bean.BaseBean;

import java.util.List;

public class AppConfigData extends BaseBean {



    /**
     * Null until setStrlist is called; the getter returns the stored list itself, so changes a
     * caller makes to it show up here.
     */
    private List<AppConfigBean> strlist;

    public List<AppConfigBean> getStrlist() {
        return strlist;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString; since AppConfigBean does not override
        // toString, each entry appears as class name and hash code, not its fields.
        return "AppConfigData{" +
                "strlist=" + strlist +
                '}';
    }

    public void setStrlist(List<AppConfigBean> strlist) {
        this.strlist = strlist;
    }


    /**
     * Static nested, so it can be created without an AppConfigData instance.
     */
    public static class AppConfigBean {

        private String appid;
        private String apptitle;
        private String packname;
        private String appico;
        private String appsize;
        private String downurl;
        private String reurl;

        public String getAppico() {
            return appico;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppsize() {
            return appsize;
        }

        public String getApptitle() {
            return apptitle;
        }

        public int getContent_length() {
            return content_length;
        }

        public String getDburl() {
            return dburl;
        }

        public String getDownurl() {
            return downurl;
        }

        public String getKu() {
            return ku;
        }

        public String getPackname() {
            return packname;
        }

        public String getReurl() {
            return reurl;
        }

        public String getReurl2() {
            return reurl2;
        }

        public String getXiao() {
            return xiao;
        }

        /**
         * An int, so it reads 0 when never set, while appsize is a separate free-form string that
         * nothing keeps in step with it.
         */
        private int content_length;
        private String dburl;
        private String ku;
        private String xiao;
        private String reurl2;

        public void setAppico(String appico) {
            this.appico = appico;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setAppsize(String appsize) {
            this.appsize = appsize;
        }

        public void setApptitle(String apptitle) {
            this.apptitle = apptitle;
        }

        public void setContent_length(int content_length) {
            this.content_length = content_length;
        }

        public void setDburl(String dburl) {
            this.dburl = dburl;
        }

        public void setDownurl(String downurl) {
            this.downurl = downurl;
        }

        public void setKu(String ku) {
            this.ku = ku;
        }

        public void setPackname(String packname) {
            this.packname = packname;
        }

        public void setReurl(String reurl) {
            this.reurl = reurl;
        }

        public void setReurl2(String reurl2) {
            this.reurl2 = reurl2;
        }

        public void setXiao(String xiao) {
            this.xiao = xiao;
        }

    }
}
