/*
 * Holds one app listing and builds lists of them from two sources: a JSON object whose entries sit
 * under numbered keys, read by getAppPackageInfoListFromJson through getAppPackageInfoFromJson,
 * and a ZhuangJiBiBeiMainBean, read by getAppAackAgeInfoListFromObj through
 * getAppPackageInfoFromObj. Both list builders return an empty list rather than null when the
 * input is null or of the wrong type, and drop entries that fail to convert. The two paths fill
 * nearly the same fields, but only the JSON path sets mAppVersion, and neither sets pay_popup.
 */
package com.dalvino.bean;

import com.dalvino.httpnewbean.PopBean;
import com.dalvino.httpnewbean.ZhuangJiBiBeiItemBean;
import com.dalvino.httpnewbean.ZhuangJiBiBeiMainBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppPackageInfo {

    /**
     * Every field starts null (content_length at 0) and changes only through the setters or the
     * static builders.
     */
    private String mView;
    private String mAppid;

    public String getAppid() {
        return mAppid;
    }

    public void setAppid(String mAppid) {
        this.mAppid = mAppid;
    }

    public String getApptitle() {
        return mApptitle;
    }

    public void setApptitle(String mApptitle) {
        this.mApptitle = mApptitle;
    }

    private String mApptitle;

    public String getLastapp() {
        return mLastapp;
    }

    public void setLastapp(String mLastapp) {
        this.mLastapp = mLastapp;
    }

    private String mLastapp;

    public String getPackname() {
        return mPackname;
    }

    public void setPackname(String mPackname) {
        this.mPackname = mPackname;
    }

    private String mPackname;

    public String getAppico() {
        return mAppico;
    }

    public void setAppico(String mAppico) {
        this.mAppico = mAppico;
    }

    private String mAppico;

    public String getPic() {
        return mPic;
    }

    public void setPic(String mPic) {
        this.mPic = mPic;
    }

    private String mPic;

    public String getScore() {
        return mScore;
    }

    public void setScore(String mScore) {
        this.mScore = mScore;
    }

    private String mScore;

    public String getDownnum() {
        return mDownnum;
    }

    public void setDownnum(String mDownnum) {
        this.mDownnum = mDownnum;
    }

    private String mDownnum;

    public String getTag() {
        return mTag;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    private String mTag;

    public String getDownurl() {
        return mDownurl;
    }

    public void setDownurl(String mDownurl) {
        this.mDownurl = mDownurl;
    }

    private String mDownurl;

    public String getDburl() {
        return mDburl;
    }

    public void setDburl(String mDburl) {
        this.mDburl = mDburl;
    }

    private String mDburl;

    public String getTopic_url() {
        return mTopic_url;
    }

    public void setTopic_url(String mTopic_url) {
        this.mTopic_url = mTopic_url;
    }

    private String mTopic_url;

    public void setView(String mView) {
        this.mView = mView;
    }

    public String getView() {

        return mView;
    }

    public String getAppsize() {
        return mAppsize;
    }

    public void setAppsize(String mAppsize) {
        this.mAppsize = mAppsize;
    }

    private String mAppsize;


    /**
     * The getter and setter keep the m prefix in their names, unlike the other accessors; the JSON
     * key that fills this field is appver.
     */
    public String getmAppVersion() {
        return mAppVersion;
    }

    public void setmAppVersion(String mAppVersion) {
        this.mAppVersion = mAppVersion;
    }

    private String mAppVersion;

    public String getMd5v() {
        return md5v;
    }

    public void setMd5v(String md5v) {
        this.md5v = md5v;
    }

    private String md5v;

    /**
     * An int, unlike the other String fields; it stays 0 when the source lacked the value.
     */
    public int getContent_length() {
        return content_length;
    }

    public void setContent_length(int content_length) {
        this.content_length = content_length;
    }

    private int content_length;

    public String getReurl() {
        return reurl;
    }

    public void setReurl(String reurl) {
        this.reurl = reurl;
    }

    private String reurl;

    public String getReurl2() {
        return reurl2;
    }

    public void setReurl2(String reurl2) {
        this.reurl2 = reurl2;
    }

    private String reurl2;

    public PopBean getPay_popup() {
        return pay_popup;
    }

    public void setPay_popup(PopBean pay_popup) {
        this.pay_popup = pay_popup;
    }

    /**
     * No builder in this class sets pay_popup; it is only filled through setPay_popup.
     */
    private PopBean pay_popup;



    /**
     * Returns a new list, empty when json is null or allnum is missing. Entries are read in key
     * order, so the list follows the numbering, and gaps are skipped: with allnum "3" and only
     * keys "1" and "3" present, the loop tries "1", "2", "3" and returns two entries.
     */
    public static ArrayList<AppPackageInfo> getAppPackageInfoListFromJson(JSONObject json) {
        ArrayList<AppPackageInfo> packList = new ArrayList<AppPackageInfo>();
        if (json != null) {
            //总AppPackageInfo数量
            String allnum = json.optString("allnum");
            int intAllnum=0;
            // optString gives an empty string for a missing key, which is taken as zero entries;
            // any other non-numeric text makes Integer.parseInt throw NumberFormatException, which
            // propagates to the caller.
            if (allnum.length()>0){
                intAllnum=Integer.parseInt(allnum);
            }

            JSONObject packObj;
            AppPackageInfo packInfo;
            // entries are keyed "1".."allnum"
            for (int i = 0; i < intAllnum; i++) {
                String key=String.valueOf(i+1);
                // Keys beyond allnum are never read even if present; a key whose value is not a
                // JSON object gets null from optJSONObject and is skipped.
                if (json.has(key) ){
                    packObj = json.optJSONObject(key);
                    if (packObj != null) {
                        packInfo = getAppPackageInfoFromJson(packObj);
                        if (packInfo != null) {
                            packList.add(packInfo);
                        }
                    }
                }
            }

        }
        return packList;
    }


    /**
     * Returns null for null or for any object that is not a ZhuangJiBiBeiItemBean; otherwise
     * copies each field across by getter and setter. The copy leaves mAppVersion and pay_popup
     * unset.
     */
    public static AppPackageInfo getAppPackageInfoFromObj(Object obj)
    {
        AppPackageInfo packInfo = null;
        if (obj != null && obj instanceof ZhuangJiBiBeiItemBean)
        {
            ZhuangJiBiBeiItemBean apinfo = (ZhuangJiBiBeiItemBean) obj;
            if (apinfo != null)
            {
                packInfo = new AppPackageInfo();

                packInfo.setView(apinfo.getView());

                packInfo.setAppid(apinfo.getAppid());

                packInfo.setLastapp(apinfo.getLastapp());

                packInfo.setApptitle(apinfo.getApptitle());

                packInfo.setPackname(apinfo.getPackname());

                packInfo.setAppico(apinfo.getAppico());

                packInfo.setPic(apinfo.getPic());

                packInfo.setScore(apinfo.getScore());

                packInfo.setDownnum(apinfo.getDownnum());

                packInfo.setTag(apinfo.getTag());

                packInfo.setDownurl(apinfo.getDownurl());

                packInfo.setDburl(apinfo.getDburl());

                packInfo.setTopic_url(apinfo.getTopic_url());

                packInfo.setAppsize(apinfo.getAppsize());

                packInfo.setMd5v(apinfo.getMd5v());

                packInfo.setContent_length(apinfo.getContent_length());

                packInfo.setReurl(apinfo.getReurl());

                packInfo.setReurl2(apinfo.getReurl2());
            }
        }

        return packInfo;
    }



    /**
     * Returns an empty list unless obj is a ZhuangJiBiBeiMainBean. getList must return a non-null
     * list, since the for-each loop dereferences it; items that convert to null are left out and
     * the rest keep their list order.
     */
    public static ArrayList<AppPackageInfo> getAppAackAgeInfoListFromObj(Object obj){
        ArrayList<AppPackageInfo> appPackageInfos = new ArrayList<AppPackageInfo>();
        if(obj!=null&&obj instanceof ZhuangJiBiBeiMainBean){
            ZhuangJiBiBeiMainBean mainBeen = (ZhuangJiBiBeiMainBean) obj;
            List<ZhuangJiBiBeiItemBean> list = mainBeen.getList();
            for(ZhuangJiBiBeiItemBean been : list ){
                AppPackageInfo item = getAppPackageInfoFromObj(been);
                if(item!=null){
                    appPackageInfos.add(item);
                }
            }
        }

        return appPackageInfos;
    }


    /**
     * Returns null only for a null obj; otherwise returns a bean even if no key matches. Each
     * field is set only when its key exists, so a missing key leaves that field null
     * (content_length 0), while a present key always sets it through optString or optInt.
     */
    public static AppPackageInfo getAppPackageInfoFromJson(JSONObject obj) {
        AppPackageInfo packInfo = null;
        if (obj != null) {
            packInfo=new AppPackageInfo();

            if (obj.has("view")){
                packInfo.setView(obj.optString("view"));
            }
            if (obj.has("appid")){
                packInfo.setAppid(obj.optString("appid"));
            }
            if (obj.has("lastapp")){
                packInfo.setLastapp(obj.optString("lastapp"));
            }
            if (obj.has("apptitle")){
                packInfo.setApptitle(obj.optString("apptitle"));
            }

            if (obj.has("packname")){
                packInfo.setPackname(obj.optString("packname"));
            }

            if (obj.has("appico")){
                packInfo.setAppico(obj.optString("appico"));
            }
            if (obj.has("pic")){
                packInfo.setPic(obj.optString("pic"));
            }
            if (obj.has("score")){
                packInfo.setScore(obj.optString("score"));
            }
            if (obj.has("downnum")){
                packInfo.setDownnum(obj.optString("downnum"));
            }
            if (obj.has("tag")){
                packInfo.setTag(obj.optString("tag"));
            }
            if (obj.has("downurl")){
                packInfo.setDownurl(obj.optString("downurl"));
            }
            if (obj.has("dburl")){
                packInfo.setDburl(obj.optString("dburl"));
            }
            if (obj.has("topic_url")){
                packInfo.setTopic_url(obj.optString("topic_url"));
            }

            if (obj.has("appsize")){
                packInfo.setAppsize(obj.optString("appsize"));
            }


            if (obj.has("appver")){
                packInfo.setmAppVersion(obj.optString("appver"));
            }

            if (obj.has("md5v")){
                packInfo.setMd5v(obj.optString("md5v"));
            }

            if (obj.has("reurl")){
                packInfo.setReurl(obj.optString("reurl"));
            }

            if (obj.has("content_length")){
                // optInt returns 0 when the value cannot be turned into a number, so a bad value
                // cannot be told apart from a real 0.
                packInfo.setContent_length(obj.optInt("content_length"));
            }


            if (obj.has("reurl2")){
                packInfo.setReurl2(obj.optString("reurl2"));
            }

        }

       return packInfo;
    }
}
