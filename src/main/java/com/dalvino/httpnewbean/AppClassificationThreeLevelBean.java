/*
 * Holds a sub-category's type id and type name, and writes them to and reads them from a Parcel so
 * they can be passed between Android components.
 */
package com.dalvino.httpnewbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub-category of the category page: its id and name.
 */
public class AppClassificationThreeLevelBean implements Parcelable {

    private String typeid;
    private String typename;

    public AppClassificationThreeLevelBean(String typeid, String typename) {
        this.typeid = typeid;
        this.typename = typename;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // typeid is written before typename; createFromParcel must read them in this same order.
        dest.writeString(typeid);
        dest.writeString(typename);
    }

    public static final Creator<AppClassificationThreeLevelBean> CREATOR = new Creator<AppClassificationThreeLevelBean>() {
        @Override
        public AppClassificationThreeLevelBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills typeid and the
            // second fills typename.
            return new AppClassificationThreeLevelBean(in.readString(), in.readString());
        }

        @Override
        public AppClassificationThreeLevelBean[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new AppClassificationThreeLevelBean[size];
        }
    };
}
