package com.dalvino.bean;

import java.util.List;

/**
 * One page of a sub-category's apps; type tells which request it answers.
 */
public class SearchAppBean {

    private int allnum;
    private List<AppData> list;
    private String type;

    public int getAllnum() {
        return allnum;
    }

    public List<AppData> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
