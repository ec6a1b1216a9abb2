/*
 * Parses a response whose apps sit under the keys "1" to "20" into a LateAddAppBean, along with
 * the counters num1, num2, num7, "allnum" and a background image. Each app also gets installed and
 * needs-update flags from the device's packages and AppUpdateHelper, so they reflect the device at
 * parse time. Empty or malformed input throws JSONException.
 */
package com.dalvino.parsers;

import base.utils.PackageUtil;

import com.dalsaria.www.okhttp.parser.BaseParser;
import com.dalvino.DalsaRiaStoreApplication;
import com.dalvino.bean.AppData;
import com.dalvino.bean.LateAddAppBean;
import com.dalvino.helper.AppUpdateHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LateAddBeanParser extends BaseParser<LateAddAppBean> {
    @Override
    public LateAddAppBean parse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        LateAddAppBean data = new LateAddAppBean();
        ArrayList<AppData> items = new ArrayList<AppData>();
        data.setNum1(jsonObject.optInt("num1"));
        // num60 is filled from the "allnum" key, not from a "num60" key.
        data.setNum60(jsonObject.optInt("allnum"));
        data.setNum2(jsonObject.optInt("num2"));
        data.setNum7(jsonObject.optInt("num7"));
        data.setBackground_img(jsonObject.optString("background_img"));
        // Only keys "1" through "20" are probed; missing numbers are skipped, so the list keeps
        // ascending key order with gaps closed, and keys above 20 are ignored.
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
                    // Score is read as an int; a numeric string is coerced and an unparseable
                    // value gives 0.
                    item.score = json.optInt("score");
                    item.tag = json.optString("tag");
                    item.view = json.optString("view");
                    // This relies on packname set above and must stay after it; an absent packname
                    // arrives as "".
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
