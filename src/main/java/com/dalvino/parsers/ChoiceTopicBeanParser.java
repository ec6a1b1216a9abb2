/*
 * Turns a JSON response into a ChoiceTopicBean whose list holds one ChoiceTopic per object in the
 * "list" array, copying five string fields from each. A null or empty response yields null rather
 * than an empty bean, and malformed JSON throws JSONException to the caller.
 */
package com.dalvino.parsers;

import android.text.TextUtils;

import com.dalsaria.www.okhttp.parser.BaseParser;
import com.dalvino.bean.ChoiceTopicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceTopicBeanParser extends BaseParser<ChoiceTopicBean> {
    @Override
    public ChoiceTopicBean parse(String response) throws JSONException {
        ChoiceTopicBean data=null;
        if(TextUtils.isEmpty(response)){return data;}
        JSONObject jsonObject = new JSONObject(response);
        data = new ChoiceTopicBean();
        ArrayList<ChoiceTopicBean.ChoiceTopic> items = new ArrayList<ChoiceTopicBean.ChoiceTopic>();
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // A missing or non-array "list" makes optJSONArray return null, so the loop is skipped and
        // data.list becomes an empty list, never null.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = (JSONObject) jsonArray.get(i);
                if (json != null) {
                    ChoiceTopicBean.ChoiceTopic item = new ChoiceTopicBean.ChoiceTopic();
                    // optString gives "" for absent keys, so every copied field is non-null.
                    item.zid = json.optString("zid");
                    item.imga = json.optString("imga");
                    item.imgb = json.optString("imgb");
                    item.view = json.optString("view");
                    item.zname = json.optString("zname");
                    items.add(item);
                }
            }
        }
        data.list = items;
        return data;
    }
}
