/*
 * Describes home layout data: a background string, a list of JingPingHomeListBean entries, a
 * left-background object with three numbered values, and a recommendation slot under the left
 * image. Gson annotations map JSON keys onto fields, and fields without an annotation use their
 * own names as keys.
 */
package com.dalvino.httpnewbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JingPingHomeMainBean implements Serializable {

    private String background;
    private List<JingPingHomeListBean> jp;

    private LeftbgBean leftbg;

    /**
     * Read from the JSON key bg, since the field has no annotation, even though its type is
     * LeftBottomRecommend.
     */
    private LeftBottomRecommend bg;

    public String getBackground() {
        return background;
    }

    public LeftBottomRecommend getBg() {
        return bg;
    }

    public List<JingPingHomeListBean> getJp() {
        return jp;
    }

    public LeftbgBean getLeftbg() {
        return leftbg;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBg(LeftBottomRecommend bg) {
        this.bg = bg;
    }

    public void setJp(List<JingPingHomeListBean> jp) {
        this.jp = jp;
    }

    public void setLeftbg(LeftbgBean leftbg) {
        this.leftbg = leftbg;
    }

    /**
     * The JSON keys "1", "2" and "3" map to value1, value2 and value3. For {"1":"a","2":"b"},
     * value3 stays null.
     */
    public static class LeftbgBean implements Serializable{
        @SerializedName("1")
        private String value1;

        @SerializedName("2")
        private String value2;

        @SerializedName("3")
        private String value3;

        public String getValue1() {
            return value1;
        }

        public String getValue2() {
            return value2;
        }

        public String getValue3() {
            return value3;
        }

        public void setValue1(String value1) {
            this.value1 = value1;
        }

        public void setValue2(String value2) {
            this.value2 = value2;
        }

        public void setValue3(String value3) {
            this.value3 = value3;
        }
    }

    /**
     * 左图底部推荐位
     */
    public static class LeftBottomRecommend implements Serializable{

        /**
         * Uses the same key name, jp, as the list in the outer class, but here it holds a single
         * string.
         */
        private String jp;
        /**
         * Reads 0 when the key is absent.
         */
        private int type;
        private String vid;
        private String xs;

        public String getJp() {
            return jp;
        }

        public void setJp(String jp) {
            this.jp = jp;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getXs() {
            return xs;
        }

        public void setXs(String xs) {
            this.xs = xs;
        }

    }
}
