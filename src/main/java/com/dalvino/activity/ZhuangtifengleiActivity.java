/*
 * Lists the topics. load fetches them, keeps the list in topics and shows each one as an AppData
 * cell made from its id, name, an empty subtitle and its first picture. A click opens the topic at
 * the same position, using its view address.
 */
package com.dalvino.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvino.api.HttpManager;
import com.dalvino.bean.AppData;
import com.dalvino.bean.ChoiceTopicBean;
import com.sony.dalvino.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics, one cell each; OK opens the topic's page.
 */
public class ZhuangtifengleiActivity extends AppGridActivity {

    private List<ChoiceTopicBean.ChoiceTopic> topics = new ArrayList<ChoiceTopicBean.ChoiceTopic>();

    @Override
    protected void load() {
        status.setText(R.string.loading);
        HttpManager.getTopics(new PageCallback<ChoiceTopicBean>() {
            @Override
            public void onSuccess(ChoiceTopicBean result) {
                status.setText(getTitle());
                // Kept so a clicked position maps back to its topic; the cells are built in the
                // same order.
                topics = result.list;
                List<AppData> cells = new ArrayList<AppData>();
                for (ChoiceTopicBean.ChoiceTopic topic : topics) {
                    cells.add(new AppData(topic.zid, topic.zname, "", topic.imga));
                }
                showApps(cells);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // topics stays empty until the answer arrives, and the grid has no cells before then
        // either.
        Navigator.openZhuangti(this, topics.get(position).view, false, false, true);
    }
}
