/*
 * Parses a ranking response into a TopListCommonBean: "allnum" becomes the total count and the
 * objects under keys "1" to "20" become AppData entries. Each entry is also marked installed or
 * needing an update by querying the device's packages and AppUpdateHelper at parse time. Empty or
 * malformed input throws JSONException.
 */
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

public class TopListCommonBeanParser extends BaseParser<TopListCommonBean> {
    @Override
    public TopListCommonBean parse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        TopListCommonBean data = new TopListCommonBean();
        ArrayList<AppData> items = new ArrayList<AppData>();
        // "allnum" reads 0 when missing; it is stored as given and never compared with the number
        // of entries found.
        data.setAllnum(jsonObject.optInt("allnum"));
        // Keys are probed from "1" up to "20"; absent ones are skipped, so at most twenty apps are
        // returned, in key order.
        for (int i = 1; i < 21; i++) {
            if (jsonObject.has("" + i)) {
                JSONObject json = (JSONObject) jsonObject.get("" + i);
                if (json != null) {
                    AppData item = new AppData();
                    item.appico = json.optString("appico");
                    item.appid = json.optString("appid");
                    item.appsize = json.optString("appsize");
                    item.apptitle = json.optString("apptitle");
                    item.arcurl = json.optString("arcurl");
                    item.downnum = json.optString("downnum");
                    item.downurl = json.optString("downurl");
                    item.lastapp = json.optString("lastapp");
                    item.packname = json.optString("packname");
                    // optInt truncates a fractional score, so 4.5 becomes 4, and a non-numeric
                    // value becomes 0.
                    item.score = json.optInt("score");
                    item.tag = json.optString("tag");
                    item.view = json.optString("view");
                    // Uses the packname set above, so this line must stay after that assignment.
                    item.installed = PackageUtil.isAppInstalled(DalsaRiaStoreApplication.getInstance(), item.packname);
                    item.needupdate = AppUpdateHelper.getInstance().isNeedUpdate(item.packname);
                    item.tag_color = json.optString("tag_color");
                    item.tag_desc = json.optString("tag_desc");
                    items.add(item);
                }
            }
        }
        data.setmData(items);
        return data;
    }
}
