/*
 * Holds a background string and three lists of ZhuangJiBiBeiItemBean, and the whole object is
 * serializable.
 */
package com.dalvino.httpnewbean;

import java.io.Serializable;
import java.util.List;

public class NecessaryInstallMainBean implements Serializable {

    /**
     * These fields are public as well as having accessors, so callers can change them without
     * going through the setters. Each list stays null until it is assigned.
     */
    public String bg;
    public List<ZhuangJiBiBeiItemBean> listc;
    public List<ZhuangJiBiBeiItemBean> lista;
    public List<ZhuangJiBiBeiItemBean> listb;

    public String getBg() {
        return bg;
    }

    public List<ZhuangJiBiBeiItemBean> getLista() {
        return lista;
    }

    public List<ZhuangJiBiBeiItemBean> getListb() {
        return listb;
    }

    public List<ZhuangJiBiBeiItemBean> getListc() {
        return listc;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setLista(List<ZhuangJiBiBeiItemBean> lista) {
        this.lista = lista;
    }

    public void setListb(List<ZhuangJiBiBeiItemBean> listb) {
        this.listb = listb;
    }

    public void setListc(List<ZhuangJiBiBeiItemBean> listc) {
        this.listc = listc;
    }
}
