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

/**
 * Parses the latest-added page: counters, a background image and up to 20 apps under keys "1" to
 * "20".
 */
public class LateAddBeanParser extends BaseParser<LateAddAppBean> {
    @Override
    public LateAddAppBean parse(String response) throws JSONException {
        // There is no empty check, so empty or malformed input throws JSONException.
        JSONObject jsonObject = new JSONObject(response);
        LateAddAppBean data = new LateAddAppBean();
        ArrayList<AppData> str_list = new ArrayList<AppData>();
        data.setNum1(jsonObject.optInt("num1"));
        data.setNum60(jsonObject.optInt("allnum"));
        data.setNum2(jsonObject.optInt("num2"));
        data.setNum7(jsonObject.optInt("num7"));
        data.setBackground_img(jsonObject.optString("background_img"));
        // Keys are read in numeric order from 1 to 20. Missing keys are skipped, keys outside that
        // range are ignored, and a non-object value stops the parse.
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
                    // A non-numeric or missing score becomes 0.
                    str_data.score = json.optInt("score");
                    str_data.tag = json.optString("tag");
                    str_data.view = json.optString("view");
                    // installed and needupdate come from the device at parse time, not from the
                    // response.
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
