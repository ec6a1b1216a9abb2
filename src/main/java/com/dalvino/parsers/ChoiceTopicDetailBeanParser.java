/*
 * Parses a topic detail response into a ChoiceTopicDetailBean: the top-level "allnum" and "ztimg"
 * fill the bean, and each object in the "list" array becomes a ChoiceTopicDetail with app metadata
 * and download fields. Null or empty input returns null; invalid JSON throws JSONException.
 */
package com.dalvino.parsers;

import android.text.TextUtils;

import com.dalsaria.www.okhttp.parser.BaseParser;
import com.dalvino.bean.ChoiceTopicDetailBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceTopicDetailBeanParser extends BaseParser<ChoiceTopicDetailBean> {
    @Override
    public ChoiceTopicDetailBean parse(String response) throws JSONException {
        ChoiceTopicDetailBean data=null;
        if(TextUtils.isEmpty(response)){return data;}
        JSONObject jsonObject = new JSONObject(response);
        data = new  ChoiceTopicDetailBean();
        ArrayList<ChoiceTopicDetailBean.ChoiceTopicDetail> items = new ArrayList<ChoiceTopicDetailBean.ChoiceTopicDetail>();
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // optLong reads 0 when "allnum" is absent or not numeric, and the count is kept apart from
        // the list, so a zero here does not mean the list is empty.
        data.allnum = jsonObject.optLong("allnum");
        data.ztimg = jsonObject.optString("ztimg");
        // With no usable "list" array the loop is skipped and data.list ends up as an empty list.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = (JSONObject) jsonArray.get(i);
                if (json != null) {
                    ChoiceTopicDetailBean.ChoiceTopicDetail item = new  ChoiceTopicDetailBean.ChoiceTopicDetail();
                    // Absent string keys come back as "" from optString, so none of these fields
                    // is null.
                    item.view = json.optString("view");
                    item.appcode = json.optString("appcode");
                    item.appico = json.optString("appico");
                    item.appid = json.optString("appid");
                    item.appsize = json.optString("appsize");
                    item.apptitle = json.optString("apptitle");
                    item.appver = json.optString("appver");
                    item.dburl = json.optString("dburl");
                    item.downnum = json.optString("downnum");
                    item.downurl = json.optString("downurl");
                    item.lastapp = json.optString("lastapp");
                    item.packname = json.optString("packname");
                    item.pic = json.optString("pic");
                    item.score = json.optString("score");
                    item.tag = json.optString("tag");
                    item.topic_url = json.optString("topic_url");
                    item.vod = json.optString("vod");
                    item.setReurl(json.optString("reurl"));
                    // "content_length" is read as an int and falls back to 0 when missing; a
                    // numeric string such as "2048" is coerced to 2048 by optInt.
                    item.setContent_length(json.optInt("content_length"));
                    items.add(item);
                }
            }
        }
        data.list = items;
        return data;
    }
}
