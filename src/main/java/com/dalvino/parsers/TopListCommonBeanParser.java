package com.dalvino.parsers;

import base.utils.PackageUtil;

import com.dalsaria.www.okhttp.parser.BaseParser;
import com.dalvino.DalsaRiaStoreApplication;
import com.dalvino.bean.AppData;
import com.dalvino.bean.TopListCommonBean;
import com.dalvino.helper.AppUpdateHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a top-list page: the total count plus up to 20 apps under keys "1" to "20".
 */
public class TopListCommonBeanParser extends BaseParser<TopListCommonBean> {
    @Override
    public TopListCommonBean parse(String response) throws JSONException {
        // There is no empty check, so empty or malformed input throws JSONException.
        JSONObject jsonObject = new JSONObject(response);
        TopListCommonBean data = new TopListCommonBean();
        ArrayList<AppData> str_list = new ArrayList<AppData>();
        // allnum is stored as given and is not checked against the number of entries read below.
        data.setAllnum(jsonObject.optInt("allnum"));
        // Keys outside 1 to 20 are ignored and missing ones are skipped, so the list may hold
        // fewer than 20 items. A non-object value stops the parse.
        for (int i = 1; i < 21; i++) {
            if (jsonObject.has("" + i)) {
                JSONObject json = (JSONObject) jsonObject.get("" + i);
                if (json != null) {
                    AppData str_data = new AppData();
                    str_data.appico = json.optString("appico");
                    str_data.appid = json.optString("appid");
                    str_data.appsize = json.optString("appsize");
                    str_data.apptitle = json.optString("apptitle");
                    str_data.arcurl = json.optString("arcurl");
                    str_data.downnum = json.optString("downnum");
                    str_data.downurl = json.optString("downurl");
                    str_data.lastapp = json.optString("lastapp");
                    str_data.packname = json.optString("packname");
                    // A non-numeric or missing score reads as 0.
                    str_data.score = json.optInt("score");
                    str_data.tag = json.optString("tag");
                    str_data.view = json.optString("view");
                    // installed and needupdate are looked up on the device for each entry at parse
                    // time.
                    str_data.installed = PackageUtil.isAppInstalled(DalsaRiaStoreApplication.getInstance(), str_data.packname);
                    str_data.needupdate = AppUpdateHelper.getInstance().isNeedUpdate(str_data.packname);
                    str_data.tag_color = json.optString("tag_color");
                    str_data.tag_desc = json.optString("tag_desc");
                    str_list.add(str_data);
                }
            }
        }
        data.setmData(str_list);
        return data;
    }
}
