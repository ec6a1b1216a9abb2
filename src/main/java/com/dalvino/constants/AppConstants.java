/*
 * Collects shared string keys, a log file path and a package name as public static fields. None of
 * them is final, so any code can reassign them.
 */
package com.dalvino.constants;

import android.os.Environment;

public class AppConstants {

    public static String detailUrlKey = "detail_url";
    public static String detailCateKey = "detail_cate";
    public static String detailFlagKey = "detail_flag";
    public static String appIdKey = "appId";
    public static String cardIndexKey = "cardIndex";

    public static String detailBeanKey = "detail_bean";


    /**
     * Built once, at class load, from the external storage root.
     */
    public static String dalsariaLogPath = Environment
            .getExternalStorageDirectory() + "/DalsaRia_Log/dalsariaLog.txt";

    public static String ktcpPackageName = "com.ktcp.video";
}
