/*
 * Holds a count, a list of ZhuangJiBiBeiItemBean items and an image string, and the whole object
 * is serializable.
 */
package com.dalvino.httpnewbean;

import java.io.Serializable;
import java.util.List;

public class ZhuangJiBiBeiMainBean implements Serializable {

    /**
     * Set independently of the list; nothing here checks it against list.size(), and it is 0 until
     * set.
     */
    private int allnum;
    private List<ZhuangJiBiBeiItemBean> list;
    private String ztimg;

    public int getAllnum() {
        return allnum;
    }

    public List<ZhuangJiBiBeiItemBean> getList() {
        return list;
    }

    public String getZtimg() {
        return ztimg;
    }

    public void setAllnum(int allnum) {
        this.allnum = allnum;
    }

    public void setList(List<ZhuangJiBiBeiItemBean> list) {
        this.list = list;
    }

    public void setZtimg(String ztimg) {
        this.ztimg = ztimg;
    }
}
