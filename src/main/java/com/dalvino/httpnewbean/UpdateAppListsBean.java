/*
 * Pairs a total count with a list of UpdateAppBean entries, and its toString prints both.
 */
package com.dalvino.httpnewbean;

import java.io.Serializable;
import java.util.List;

public class UpdateAppListsBean implements Serializable{

    /**
     * Stored apart from the list, so nothing keeps it equal to list.size().
     */
    private long allnum;

    private List<UpdateAppBean> list;


    public long getAllnum() {
        return allnum;
    }

    public void setAllnum(long allnum) {
        this.allnum = allnum;
    }

    public List<UpdateAppBean> getList() {
        return list;
    }

    public void setList(List<UpdateAppBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "UpdateAppListsBean [allnum = " + allnum + ", list = " + list + "]";
    }

}
