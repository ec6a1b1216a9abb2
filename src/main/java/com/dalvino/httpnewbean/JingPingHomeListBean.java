package com.dalvino.httpnewbean;

import java.io.Serializable;

/**
 * One featured item of the home: its app id (view), title, picture and package.
 */
public class JingPingHomeListBean implements Serializable {

    private String view;
    private String apptitle;
    private String appimg;
    private String packname;

    public String getView() {
        return view;
    }

    public String getApptitle() {
        return apptitle;
    }

    public String getAppimg() {
        return appimg;
    }

    public String getPackname() {
        return packname;
    }
}
