package com.dalvino.parsers;

import android.text.TextUtils;

import com.dalsaria.www.okhttp.parser.BaseParser;
import com.dalvino.bean.ALLMessagePageData;
import com.dalvino.bean.MessageData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a message page holding up to 10 messages under keys "1" to "10".
 */
public class MessagePageParser extends BaseParser<ALLMessagePageData> {
    @Override
    public ALLMessagePageData parse(String response) throws JSONException {
        ALLMessagePageData data = null;
        // Empty input returns null rather than an empty page. Malformed JSON throws JSONException.
        if (TextUtils.isEmpty(response)) {
            return data;
        }
        JSONObject jsonObject = new JSONObject(response);
        data = new ALLMessagePageData();
        ArrayList<MessageData> str_list = new ArrayList<MessageData>();
        // Only keys 1 to 10 are read, in that order. Gaps are skipped, and a non-object value
        // stops the parse.
        for (int i = 1; i < 11; i++) {
            if (jsonObject.has("" + i)) {
                JSONObject json = (JSONObject) jsonObject.get("" + i);
                if (json != null) {
                    MessageData str_data = new MessageData();
                    str_data.setTitle(json.optString("title"));
                    str_data.setLitpic(json.optString("litpic"));
                    str_data.setLastapp(json.optString("lastapp"));
                    str_data.setOpenid(json.optString("openid"));
                    str_data.setOpentype(json.optString("opentype"));
                    str_data.setDetails(json.optString("details"));
                    str_data.setPic(json.optString("pic"));
                    // The server field names differ from the setters: huiicon feeds Hui_pic and
                    // typeid feeds TypeId.
                    str_data.setHui_pic(json.optString("huiicon"));
                    str_data.setTypeId(json.optString("typeid"));
                    str_list.add(str_data);
                }
            }
        }
        data.setMessageData_List(str_list);
        return data;
    }
}
