package com.dalvino.parsers;

import android.text.TextUtils;

import com.dalsaria.www.okhttp.parser.BaseParser;
import com.dalvino.bean.ChoiceTopicDetailBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one topic's detail: the header fields plus the app entries from "list", in array order.
 */
public class ChoiceTopicDetailBeanParser extends BaseParser<ChoiceTopicDetailBean> {
    @Override
    public ChoiceTopicDetailBean parse(String response) throws JSONException {
        ChoiceTopicDetailBean data=null;
        // Empty input returns null. Malformed JSON throws JSONException.
        if(TextUtils.isEmpty(response)){return data;}
        JSONObject jsonObject = new JSONObject(response);
        data = new  ChoiceTopicDetailBean();
        ArrayList<ChoiceTopicDetailBean.ChoiceTopicDetail> str_list = new ArrayList<ChoiceTopicDetailBean.ChoiceTopicDetail>();
        JSONArray json_array = jsonObject.optJSONArray("list");
        // A missing or non-numeric "allnum" reads as 0, and a missing "ztimg" reads as an empty
        // string.
        data.allnum = jsonObject.optLong("allnum");
        data.ztimg = jsonObject.optString("ztimg");
        if (json_array != null && json_array.length() > 0) {
            for (int i = 0; i < json_array.length(); i++) {
                // A non-object element fails the cast and stops the whole parse.
                JSONObject json = (JSONObject) json_array.get(i);
                if (json != null) {
                    ChoiceTopicDetailBean.ChoiceTopicDetail str_data = new  ChoiceTopicDetailBean.ChoiceTopicDetail();
                    str_data.view = json.optString("view");
                    str_data.appcode = json.optString("appcode");
                    str_data.appico = json.optString("appico");
                    str_data.appid = json.optString("appid");
                    str_data.appsize = json.optString("appsize");
                    str_data.apptitle = json.optString("apptitle");
                    str_data.appver = json.optString("appver");
                    str_data.dburl = json.optString("dburl");
                    str_data.downnum = json.optString("downnum");
                    str_data.downurl = json.optString("downurl");
                    str_data.lastapp = json.optString("lastapp");
                    str_data.packname = json.optString("packname");
                    str_data.pic = json.optString("pic");
                    // score stays a string here, unlike the int score that the top-list parsers
                    // read into AppData.
                    str_data.score = json.optString("score");
                    str_data.tag = json.optString("tag");
                    str_data.topic_url = json.optString("topic_url");
                    str_data.vod = json.optString("vod");
                    str_data.setReurl(json.optString("reurl"));
                    // A missing or non-numeric content_length becomes 0.
                    str_data.setContent_length(json.optInt("content_length"));
                    str_list.add(str_data);
                }
            }
        }
        // list is never null here. It is empty when "list" is absent.
        data.list = str_list;
        return data;
    }
}
