package com.dalvino.parsers;

import com.dalsaria.www.okhttp.parser.BaseParser;
import com.dalvino.httpnewbean.NecessaryInstallMainBean;
import com.dalvino.httpnewbean.ZhuangJiBiBeiItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the must-install page into three app lists (lista, listb, listc) and a background image
 * "bg".
 */
public class NecessaryInstallParser extends BaseParser<NecessaryInstallMainBean> {
    @Override
    public NecessaryInstallMainBean parse(String response) throws JSONException {
        // There is no empty check, so empty or malformed input throws JSONException.
        JSONObject jsonObject = new JSONObject(response);
        NecessaryInstallMainBean data = new NecessaryInstallMainBean();
        ArrayList<ZhuangJiBiBeiItemBean> str_list = new ArrayList<ZhuangJiBiBeiItemBean>();
        // Each of the three arrays is optional. A missing or non-array value leaves its list empty
        // but non-null.
        JSONArray json_array = jsonObject.optJSONArray("lista");
        ArrayList<ZhuangJiBiBeiItemBean> str_list1 = new ArrayList<ZhuangJiBiBeiItemBean>();
        JSONArray json_array1 = jsonObject.optJSONArray("listb");
        ArrayList<ZhuangJiBiBeiItemBean> str_list2 = new ArrayList<ZhuangJiBiBeiItemBean>();
        JSONArray json_array2 = jsonObject.optJSONArray("listc");
        // A missing bg becomes an empty string.
        data.bg=jsonObject.optString("bg");
        if (json_array != null && json_array.length() > 0) {
            for (int i = 0; i < json_array.length(); i++) {
                // Elements must be objects. Any other value fails the cast and stops the whole
                // parse, so even the lists already filled are not returned.
                JSONObject json = (JSONObject) json_array.get(i);
                if (json != null) {
                    // The three loops copy the same fields in the same way. A field added or
                    // renamed in one loop must be changed in all three, or items from different
                    // lists will carry different data.
                    ZhuangJiBiBeiItemBean str_data = new ZhuangJiBiBeiItemBean();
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
                    str_data.score = json.optString("score");
                    str_data.tag = json.optString("tag");
                    str_data.topic_url = json.optString("topic_url");
                    str_data.vod = json.optString("vod");
                    str_data.md5v = json.optString("md5v");
                    // A missing or non-numeric content_length falls back to 0. A missing reurl or
                    // reurl2 becomes an empty string.
                    str_data.setContent_length(json.optInt("content_length"));
                    str_data.setReurl(json.optString("reurl"));
                    str_data.setReurl2(json.optString("reurl2"));
                    str_list.add(str_data);
                }
            }
        }
        // Assigned even when empty, so lista is never null after a successful parse.
        data.lista = str_list;
        if (json_array1 != null && json_array1.length() > 0) {
            for (int i = 0; i < json_array1.length(); i++) {
                JSONObject json = (JSONObject) json_array1.get(i);
                if (json != null) {
                    ZhuangJiBiBeiItemBean str_data = new ZhuangJiBiBeiItemBean();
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
                    str_data.score = json.optString("score");
                    str_data.tag = json.optString("tag");
                    str_data.topic_url = json.optString("topic_url");
                    str_data.vod = json.optString("vod");
                    str_data.md5v = json.optString("md5v");
                    str_data.setContent_length(json.optInt("content_length"));
                    str_data.setReurl(json.optString("reurl"));
                    str_data.setReurl2(json.optString("reurl2"));
                    str_list1.add(str_data);
                }
            }
        }
        // Assigned even when empty, so listb is never null.
        data.listb = str_list1;
        if (json_array2 != null && json_array2.length() > 0) {
            for (int i = 0; i < json_array2.length(); i++) {
                JSONObject json = (JSONObject) json_array2.get(i);
                if (json != null) {
                    ZhuangJiBiBeiItemBean str_data = new ZhuangJiBiBeiItemBean();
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
                    str_data.score = json.optString("score");
                    str_data.tag = json.optString("tag");
                    str_data.topic_url = json.optString("topic_url");
                    str_data.vod = json.optString("vod");
                    str_data.md5v = json.optString("md5v");
                    str_data.setContent_length(json.optInt("content_length"));
                    str_data.setReurl(json.optString("reurl"));
                    str_data.setReurl2(json.optString("reurl2"));
                    str_list2.add(str_data);
                }
            }
        }
        // Assigned even when empty, so listc is never null.
        data.listc = str_list2;
        return data;
    }
}
