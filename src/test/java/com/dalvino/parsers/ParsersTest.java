/*
 * Feeds hand-built JSON to the store's list and topic parsers and checks the beans they return.
 * Numbered lists are cut to twenty apps and take their installed flag from the package manager.
 * Missing counts read as zero, empty or null input gives null, and input that is no JSON object
 * throws JSONException. One test also checks that Gson-built list beans can be written with Java
 * serialization.
 */
package com.dalvino.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvino.service.UpdateTest;
import com.dalvino.bean.ChoiceTopicDetailBean;
import com.dalvino.bean.LateAddAppBean;
import com.dalvino.bean.TopListCommonBean;
import com.dalvino.httpnewbean.RecomandAppInDMBean;
import com.dalvino.httpnewbean.UpdateAppListsBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Builds {"allnum": count, "1": {...}, ..., "count": {...}}, each entry with appid i and
     * package com.example.appi; numbered(2) gives keys "1" and "2".
     */
    static String numbered(int count) throws JSONException {
        JSONObject answer = new JSONObject().put("allnum", count);
        for (int i = 1; i <= count; i++) {
            answer.put(String.valueOf(i), new JSONObject().put("appid", String.valueOf(i)).put("packname", "com.example.app" + i));
        }
        return answer.toString();
    }

    @Test
    public void numberedListsKeepTwentyAppsAndWorkOutInstalledOnTheDevice() throws Exception {
        // Only app3 is installed, so the third entry (index 2) must be flagged and the fourth must
        // not.
        UpdateTest.install(RuntimeEnvironment.getApplication(), "com.example.app3", 1, "1.0");
        TopListCommonBean top = new TopListCommonBeanParser().parse(numbered(25));
        assertEquals(25, top.getAllnum());
        // allnum stays 25 while the list stops at 20, and the last kept entry is appid 20, so
        // entries follow the numbered keys.
        assertEquals(20, top.getmData().size());
        assertEquals("20", top.getmData().get(19).appid);
        assertTrue(top.getmData().get(2).installed);
        assertFalse(top.getmData().get(3).installed);
        assertEquals("", top.getmData().get(0).apptitle); // missing keys read as empty

        // Only key "2" is an app entry; allnum fills num60, and the missing num1 reads as 0.
        LateAddAppBean late = new LateAddBeanParser().parse("{\"allnum\": 9, \"num7\": 2, \"2\": {\"appid\": \"x\"}}");
        assertEquals(9, late.getNum60());
        assertEquals(2, late.getNum7());
        assertEquals(0, late.getNum1());
        assertEquals(1, late.getmData().size());
    }

    @Test
    public void topicParsersReadNothingAsNull() throws Exception {
        // Both the empty string and null give null rather than an empty bean.
        assertNull(new ChoiceTopicBeanParser().parse(""));
        assertNull(new ChoiceTopicDetailBeanParser().parse(null));
        // An empty object still gives a non-null, empty list.
        assertEquals(0, new ChoiceTopicBeanParser().parse("{}").list.size());
        ChoiceTopicDetailBean topic = new ChoiceTopicDetailBeanParser().parse(
                "{\"allnum\": 1, \"ztimg\": \"t.png\", \"list\": [{\"appid\": \"7\", \"content_length\": 1024}]}");
        assertEquals("t.png", topic.ztimg);
        // content_length arrives as a JSON number and reads back as 1024.
        assertEquals(1024, topic.list.get(0).getContent_length());
    }

    @Test
    public void listBeansAsTheStoreAnswersThemSerialize() throws Exception {
        Gson gson = new Gson();
        // Output goes to a discarded byte stream; the test passes only if writeObject throws
        // nothing for these beans and their nested list items.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(gson.fromJson("{\"allnum\": 1, \"list\": [{\"baoming\": \"com.example.app1\"}]}", UpdateAppListsBean.class));
        out.writeObject(gson.fromJson("{\"list\": [{\"packname\": \"com.example.app1\"}]}", RecomandAppInDMBean.class));
    }

    @Test(expected = JSONException.class)
    public void aTopListThatIsNoJsonObjectFails() throws Exception {
        // A JSON array where an object is expected must throw, not return null.
        new TopListCommonBeanParser().parse("[]");
    }
}
