/*
 * Models a topic page: a header image, a list of ChoiceTopicDetail entries and a total count, all
 * as public fields that callers may read or assign directly. Both classes are Serializable with an
 * explicit serialVersionUID, so adding fields keeps previously serialized data readable, while
 * changing an existing field's type still breaks it.
 */
package com.dalvino.bean;

import com.dalvino.httpnewbean.PopBean;

import java.io.Serializable;
import java.util.List;

public class ChoiceTopicDetailBean implements Serializable {
    private static final long serialVersionUID = 1205677835L;
    public String ztimg;
    public List<ChoiceTopicDetail> list;
    /**
     * A count kept alongside list; nothing here checks that it matches list.size().
     */
    public long allnum;

    public ChoiceTopicDetailBean() {
    }

    @Override
    public String toString() {
        return "ChoiceTopicDetailBean [ztimg = " + ztimg + ", list = " + list + ", allnum = " + allnum + "]";
    }

    /**
     * Stores the given list as is, without copying, so later changes to the caller's list show
     * here.
     */
    public ChoiceTopicDetailBean(String ztimg, List<ChoiceTopicDetail> list, long allnum) {
        super();
        this.ztimg = ztimg;
        this.list = list;
        this.allnum = allnum;
    }

    public static class ChoiceTopicDetail implements Serializable{

        private static final long serialVersionUID = 1205677835L;
        public String lastapp;
        public String vod;
        public String score;
        public String appico;
        public String dburl;
        public String appsize;
        public String downurl;
        public String appid;
        public String downnum;
        public String view;
        public String packname;
        public String tag;
        public String appcode;
        public String apptitle;
        public String topic_url;
        public String appver;
        public String pic;

        /**
         * reurl and content_length are private with accessors, while reurl2 is public and also has
         * them; the other entry fields are plain public fields.
         */
        private String reurl;
        public String reurl2;
        private int content_length;

        public ChoiceTopicDetail() {
        }

        public int getContent_length() {
            return content_length;
        }

        public String getReurl() {

            return reurl;
        }

        public String getReurl2() {
            return reurl2;
        }

        public void setContent_length(int content_length) {
            this.content_length = content_length;
        }

        public void setReurl(String reurl) {

            this.reurl = reurl;
        }

        public void setReurl2(String reurl2) {
            this.reurl2 = reurl2;
        }


        /**
         * Sets only the seventeen public String fields; reurl, reurl2, content_length, is_pay and
         * pay_popup keep their defaults (null or 0) until set separately.
         */
        public ChoiceTopicDetail(String lastapp, String vod, String score, String appico, String dburl,
                                 String appsize, String downurl, String appid, String downnum, String view, String packname, String tag, String appcode, String apptitle, String topic_url, String appver, String pic) {
            super();
            this.lastapp = lastapp;
            this.vod = vod;
            this.score = score;
            this.appico = appico;
            this.dburl = dburl;
            this.appsize = appsize;
            this.downurl = downurl;
            this.appid = appid;
            this.downnum = downnum;
            this.view = view;
            this.packname = packname;
            this.tag = tag;
            this.appcode = appcode;
            this.apptitle = apptitle;
            this.topic_url = topic_url;
            this.appver = appver;
            this.pic = pic;
        }

    @Override
    public String toString() {
        // Covers the seventeen constructor fields only; reurl, reurl2, content_length, is_pay and
        // pay_popup do not appear.
        return "ChoiceTopicDetail [lastapp = " + lastapp + ", vod = " + vod + ", score = " + score + ", appico = "
                + appico + ", dburl = " + dburl + ", appsize = " + appsize + ", downurl = " + downurl + ", appid = "
                + appid + ", downnum = " + downnum + ", view = " + view + ", packname = " + packname + ", tag = " + tag
                + ", appcode = " + appcode + ", apptitle = " + apptitle + ", topic_url = " + topic_url + ", appver = "
                + appver + ", pic = " + pic + "]";
    }

        public int is_pay;
        /**
         * Serializing a ChoiceTopicDetail whose pay_popup is non-null requires PopBean to be
         * Serializable, or writeObject throws NotSerializableException.
         */
        public PopBean pay_popup;

    }


}
