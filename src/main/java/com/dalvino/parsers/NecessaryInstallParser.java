/*
 * Parses a response with three app arrays, "lista", "listb" and "listc", into the matching lists
 * of a NecessaryInstallMainBean, plus a "bg" string. Every element of the three arrays is mapped
 * field for field into a ZhuangJiBiBeiItemBean by three identical loops, so a field added to one
 * mapping must be added to the other two to keep the lists consistent. No empty check guards the
 * input: an empty string throws JSONException, as does invalid JSON.
 */
package com.dalvino.parsers;

import com.dalsaria.www.okhttp.parser.BaseParser;
import com.dalvino.httpnewbean.NecessaryInstallMainBean;
import com.dalvino.httpnewbean.ZhuangJiBiBeiItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NecessaryInstallParser extends BaseParser<NecessaryInstallMainBean> {
    @Override
    public NecessaryInstallMainBean parse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        NecessaryInstallMainBean data = new NecessaryInstallMainBean();
        ArrayList<ZhuangJiBiBeiItemBean> items = new ArrayList<ZhuangJiBiBeiItemBean>();
        // optJSONArray returns null when the key is missing or holds a non-array value; the null
        // checks below then leave the matching list empty.
        JSONArray jsonArray = jsonObject.optJSONArray("lista");
        ArrayList<ZhuangJiBiBeiItemBean> items1 = new ArrayList<ZhuangJiBiBeiItemBean>();
        JSONArray jsonArray1 = jsonObject.optJSONArray("listb");
        ArrayList<ZhuangJiBiBeiItemBean> items2 = new ArrayList<ZhuangJiBiBeiItemBean>();
        JSONArray jsonArray2 = jsonObject.optJSONArray("listc");
        // "bg" reads as "" when absent.
        data.bg=jsonObject.optString("bg");
        // Elements of "lista" are read by index, so data.lista keeps the server's order.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = (JSONObject) jsonArray.get(i);
                if (json != null) {
                    ZhuangJiBiBeiItemBean item = new ZhuangJiBiBeiItemBean();
                    // optString yields "" for any missing key, so every string field is set and
                    // non-null.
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
                    // "md5v" is copied as the server sends it; nothing here checks or computes a
                    // digest.
                    item.md5v = json.optString("md5v");
                    // content_length falls back to 0 when absent; a numeric string is coerced to
                    // an int.
                    item.setContent_length(json.optInt("content_length"));
                    item.setReurl(json.optString("reurl"));
                    // reurl and reurl2 are stored separately, and either may be "".
                    item.setReurl2(json.optString("reurl2"));
                    items.add(item);
                }
            }
        }
        // Assigned even when the array was missing, so data.lista is never null once parse
        // returns.
        data.lista = items;
        // Same mapping as the "lista" loop, applied to "listb"; if an element is not a JSON object
        // the cast throws and no bean is returned, even though lista was already filled.
        if (jsonArray1 != null && jsonArray1.length() > 0) {
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject json = (JSONObject) jsonArray1.get(i);
                if (json != null) {
                    ZhuangJiBiBeiItemBean item = new ZhuangJiBiBeiItemBean();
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
                    item.md5v = json.optString("md5v");
                    item.setContent_length(json.optInt("content_length"));
                    item.setReurl(json.optString("reurl"));
                    item.setReurl2(json.optString("reurl2"));
                    items1.add(item);
                }
            }
        }
        // data.listb is an empty list, not null, when "listb" is missing.
        data.listb = items1;
        // Third copy of the mapping, for "listc"; its order follows the array.
        if (jsonArray2 != null && jsonArray2.length() > 0) {
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject json = (JSONObject) jsonArray2.get(i);
                if (json != null) {
                    ZhuangJiBiBeiItemBean item = new ZhuangJiBiBeiItemBean();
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
                    item.md5v = json.optString("md5v");
                    item.setContent_length(json.optInt("content_length"));
                    item.setReurl(json.optString("reurl"));
                    item.setReurl2(json.optString("reurl2"));
                    items2.add(item);
                }
            }
        }
        // All three lists and bg are now set, and the finished bean goes back to the caller.
        data.listc = items2;
        return data;
    }
}
