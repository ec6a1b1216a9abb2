/*
 * Models a classification page in three levels. The top object holds a background image, a
 * last-time string and a list of entries. Each entry has its own title, picture, link and an
 * optional window, and each window holds named groups of items. Only the innermost item type is
 * Parcelable, so single items can be passed in an Intent or Bundle while the outer levels cannot.
 */
package com.dalvino.httpnewbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClassificationDataBean {

    /**
     * Stays null until setData is called; nothing here puts an empty list in its place.
     */
    private List<DataBean> data;
    private String background_img;
    private String lasttime;

    public String getBackground_img() {
        return background_img;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    /**
     * Static nested, so it can be created without an enclosing ClassificationDataBean.
     */
    public static class DataBean {

        private String title;
        private String inids;
        private String pic;
        private String position;
        /**
         * An int flag that is 0 when never set. It sits beside the window object, and nothing here
         * ties the flag to whether window is null.
         */
        private int iswindow;
        private String url;
        private WindowBean window;
        private String umeng;

        public String getInids() {
            return inids;
        }

        public int getIswindow() {
            return iswindow;
        }

        public String getPic() {
            return pic;
        }

        public String getPosition() {
            return position;
        }

        public String getTitle() {
            return title;
        }

        public String getUmeng() {
            return umeng;
        }

        public String getUrl() {
            return url;
        }

        public WindowBean getWindow() {
            return window;
        }

        public void setInids(String inids) {
            this.inids = inids;
        }

        public void setIswindow(int iswindow) {
            this.iswindow = iswindow;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUmeng(String umeng) {
            this.umeng = umeng;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWindow(WindowBean window) {
            this.window = window;
        }

        /**
         * Prints every field except umeng. The window field prints through the default
         * Object.toString, because WindowBean does not override it.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "title='" + title + '\'' +
                    ", inids='" + inids + '\'' +
                    ", pic='" + pic + '\'' +
                    ", position='" + position + '\'' +
                    ", iswindow=" + iswindow +
                    ", url='" + url + '\'' +
                    ", window=" + window +
                    '}';
        }

        public static class WindowBean {

            /**
             * A list of groups, each group an ArrayList of items. The inner type is declared as
             * ArrayList rather than List, so any group assigned here must be an ArrayList.
             */
            private List<ArrayList<ItemBean>> item;
            /**
             * Set separately from item, so any match by index between group names and groups
             * depends on the code that fills both.
             */
            private List<String> itemname;

            public List<ArrayList<ItemBean>> getItem() {
                return item;
            }

            public List<String> getItemname() {
                return itemname;
            }

            public void setItem(List<ArrayList<ItemBean>> item) {
                this.item = item;
            }

            public void setItemname(List<String> itemname) {
                this.itemname = itemname;
            }

            public static class ItemBean implements Parcelable {

                private String inids;
                private String title;
                private String url;
                private String umeng;

                public String getInids() {
                    return inids;
                }

                public String getTitle() {
                    return title;
                }

                public String getUmeng() {
                    return umeng;
                }

                public String getUrl() {
                    return url;
                }

                public void setInids(String inids) {
                    this.inids = inids;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUmeng(String umeng) {
                    this.umeng = umeng;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the four strings in the order inids, title, url, umeng, and the Parcel
                 * constructor reads them back in that same order. A change to one side must be
                 * copied to the other, or values end up in the wrong fields.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.inids);
                    dest.writeString(this.title);
                    dest.writeString(this.url);
                    dest.writeString(this.umeng);
                }

                /**
                 * Public no-argument constructor for building items through the setters; only
                 * CREATOR uses the Parcel constructor below.
                 */
                public ItemBean() {
                }

                protected ItemBean(Parcel in) {
                    this.inids = in.readString();
                    this.title = in.readString();
                    this.url = in.readString();
                    this.umeng = in.readString();
                }

                /**
                 * Required by the Parcelable contract. newArray returns an array of the given size
                 * filled with nulls.
                 */
                public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
                    @Override
                    public ItemBean createFromParcel(Parcel source) {
                        return new ItemBean(source);
                    }

                    @Override
                    public ItemBean[] newArray(int size) {
                        return new ItemBean[size];
                    }
                };
            }
        }
    }
}
