/*
 * Reads a top-level JSON array of switch entries into GuidSwitchBean objects, each holding an
 * "isopen" int and a "sign" string.
 */
package com.dalvino.parsers;

import com.dalsaria.www.okhttp.parser.BaseParser;
import com.dalvino.httpnewbean.GuidSwitchBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuidSwitchBeanParser extends BaseParser {


    @Override
    public List<GuidSwitchBean> parse(String response) {
        List<GuidSwitchBean>glist=new ArrayList<>();

        // Every exception is swallowed, so bad input returns the entries parsed before the
        // failure, or an empty list; the result is never null.
        try {
            JSONArray switchJSONArray=new JSONArray(response);

            int len=switchJSONArray.length();

            for (int i = 0; i < len; i++) {
                JSONObject jsonObject=switchJSONArray.getJSONObject(i);

                GuidSwitchBean bean=new GuidSwitchBean();
                bean.setIsOpen(jsonObject.optInt("isopen"));
                bean.setSign(jsonObject.optString("sign"));

                glist.add(bean);

            }


        } catch (Exception e) {

        }

        return glist;


    }
}
