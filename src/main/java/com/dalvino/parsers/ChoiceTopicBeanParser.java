package com.dalvino.parsers;

import android.text.TextUtils;

import com.dalsaria.www.okhttp.parser.BaseParser;
import com.dalvino.bean.ChoiceTopicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a topic listing into a ChoiceTopicBean. Its list keeps the order of the "list" array.
 */
public class ChoiceTopicBeanParser extends BaseParser<ChoiceTopicBean> {
    @Override
    public ChoiceTopicBean parse(String response) throws JSONException {
        ChoiceTopicBean data=null;
        // Empty input returns null, not an empty bean. Malformed JSON throws JSONException.
        if(TextUtils.isEmpty(response)){return data;}
        JSONObject jsonObject = new JSONObject(response);
        data = new ChoiceTopicBean();
        ArrayList<ChoiceTopicBean.ChoiceTopic> str_list = new ArrayList<ChoiceTopicBean.ChoiceTopic>();
        JSONArray json_array = jsonObject.optJSONArray("list");
        if (json_array != null && json_array.length() > 0) {
            for (int i = 0; i < json_array.length(); i++) {
                // Each element must be an object. Any other value fails the cast and stops the
                // whole parse.
                JSONObject json = (JSONObject) json_array.get(i);
                if (json != null) {
                    ChoiceTopicBean.ChoiceTopic str_data = new ChoiceTopicBean.ChoiceTopic();
                    str_data.zid = json.optString("zid");
                    str_data.imga = json.optString("imga");
                    str_data.imgb = json.optString("imgb");
                    str_data.view = json.optString("view");
                    str_data.zname = json.optString("zname");
                    str_list.add(str_data);
                }
            }
        }
        // When "list" is missing or empty, list is still set to an empty, non-null list.
        data.list = str_list;
        return data;
    }
}
