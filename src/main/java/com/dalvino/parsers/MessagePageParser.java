/*
 * Builds an ALLMessagePageData from a response whose messages sit under the keys "1" to "10",
 * mapping each to a MessageData with title, images, open target and type. Null or empty input
 * returns null; malformed JSON throws JSONException.
 */
package com.dalvino.parsers;

import android.text.TextUtils;

import com.dalsaria.www.okhttp.parser.BaseParser;
import com.dalvino.bean.ALLMessagePageData;
import com.dalvino.bean.MessageData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePageParser extends BaseParser<ALLMessagePageData> {
    @Override
    public ALLMessagePageData parse(String response) throws JSONException {
        ALLMessagePageData data = null;
        if (TextUtils.isEmpty(response)) {
            return data;
        }
        JSONObject jsonObject = new JSONObject(response);
        data = new ALLMessagePageData();
        ArrayList<MessageData> items = new ArrayList<MessageData>();
        // Keys are probed from "1" to "10" in order; absent keys are skipped and anything past
        // "10" is never read, so at most ten messages come back.
        for (int i = 1; i < 11; i++) {
            if (jsonObject.has("" + i)) {
                JSONObject json = (JSONObject) jsonObject.get("" + i);
                if (json != null) {
                    MessageData item = new MessageData();
                    item.setTitle(json.optString("title"));
                    item.setLitpic(json.optString("litpic"));
                    item.setLastapp(json.optString("lastapp"));
                    item.setOpenid(json.optString("openid"));
                    item.setOpentype(json.optString("opentype"));
                    item.setDetails(json.optString("details"));
                    item.setPic(json.optString("pic"));
                    // The JSON key "huiicon" feeds Hui_pic and, on the next line, "typeid" feeds
                    // TypeId, so these field names differ from their keys.
                    item.setHui_pic(json.optString("huiicon"));
                    item.setTypeId(json.optString("typeid"));
                    items.add(item);
                }
            }
        }
        data.setMessageData_List(items);
        return data;
    }
}
