/*
 * Carries four strings (baoname, baourl, apptitle, baoicon) plus md5v, reurl and reurl2, and
 * passes the first four between Android components as a Parcelable. writeToParcel and the CREATOR
 * read and write in one fixed order, so the two must always change together.
 */
package com.dalvino.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddDeskBean implements Parcelable{
    /**
     * Rebuilds a bean by reading strings in exactly the order writeToParcel wrote them; reading
     * out of order would put values into the wrong fields with no error raised. md5v, reurl and
     * reurl2 are not in the parcel, so they come back null.
     */
    public static final Creator<AddDeskBean> CREATOR = new Creator<AddDeskBean>() {
        @Override
        public AddDeskBean createFromParcel(Parcel in) {
            AddDeskBean bean=new AddDeskBean();
            bean.baoname=in.readString();
            bean.baourl=in.readString();
            bean.apptitle=in.readString();
            bean.baoicon=in.readString();
            return bean;

        }

        @Override
        public AddDeskBean[] newArray(int size) {
            return new AddDeskBean[size];
        }
    };

    public String getApptitle() {
        return apptitle;
    }

    public String getBaoicon() {
        return baoicon;
    }

    public String getBaoname() {
        return baoname;
    }

    public String getBaourl() {

        return baourl;
    }

    public String getMd5v() {
        return md5v;
    }

    public String getReurl() {
        return reurl;
    }

    public String getReurl2() {
        return reurl2;
    }

    private String baoname;
    private String baourl;
    private String apptitle;
    private String baoicon;
    private String md5v;
    private String reurl;
    private String reurl2;


    public void setApptitle(String apptitle) {
        this.apptitle = apptitle;
    }

    public void setBaoicon(String baoicon) {
        this.baoicon = baoicon;
    }

    public void setBaoname(String baoname) {
        this.baoname = baoname;
    }

    public void setBaourl(String baourl) {
        this.baourl = baourl;
    }

    public void setMd5v(String md5v) {
        this.md5v = md5v;
    }

    public void setReurl(String reurl) {
        this.reurl = reurl;
    }

    public void setReurl2(String reurl2) {
        this.reurl2 = reurl2;
    }

    @Override
    public String toString() {
        return "AddDeskBean{" +
                "apptitle='" + apptitle + '\'' +
                ", baoname='" + baoname + '\'' +
                ", baourl='" + baourl + '\'' +
                ", baoicon='" + baoicon + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order here is baoname, baourl, apptitle, baoicon; adding a field means appending it both
        // here and in createFromParcel at the same position.
        parcel.writeString(baoname);
        parcel.writeString(baourl);
        parcel.writeString(apptitle);
        parcel.writeString(baoicon);
    }

}
