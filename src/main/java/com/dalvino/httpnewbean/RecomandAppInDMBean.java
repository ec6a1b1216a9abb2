/*
 * Wraps a serializable list of recommended apps. Each item carries an id, icon, package name,
 * link, title and two flags for update and installed state. The wrapper's toString prints the
 * list, which in turn prints each item.
 */
package com.dalvino.httpnewbean;

import java.io.Serializable;
import java.util.List;

public class RecomandAppInDMBean implements Serializable {
    private List<RecomandAppBean> list;

    public List<RecomandAppBean> getList() {
        return list;
    }

    public void setList(List<RecomandAppBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "RecomandAppInDMBean{" +
                "list=" + list +
                '}';
    }

    /**
     * An inner class, not static, so each item holds a reference to its enclosing wrapper. It must
     * be created as outer.new RecomandAppBean(), and serializing an item also serializes that
     * wrapper.
     */
    public class RecomandAppBean implements Serializable {
        private String appid;
        private String appico;//图标
        private String packname; // 包名
        //升级
        private boolean isUpdate;
        private String url;
        private String title;
        //是否安装
        private boolean isInstalled;

        /**
         * Both flags are false until set. Their setters drop the is prefix and are named setUpdate
         * and setInstalled.
         */
        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            isUpdate = update;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppico() {
            return appico;
        }

        public void setAppico(String appico) {
            this.appico = appico;
        }

        public String getPackname() {
            return packname;
        }

        public void setPackname(String packname) {
            this.packname = packname;
        }

        /**
         * Prints appid, title, appico, packname and url; the update and installed flags are left
         * out.
         */
        @Override
        public String toString() {
            return "RecomandAppInDMBean{" +
                    "appid='" + appid + '\'' +
                    ", title='" + title + '\'' +
                    ", appico='" + appico + '\'' +
                    ", packname='" + packname + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        public boolean isInstalled() {
            return isInstalled;
        }

        public void setInstalled(boolean installed) {
            isInstalled = installed;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
