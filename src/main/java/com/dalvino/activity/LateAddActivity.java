package com.dalvino.activity;

import com.dalvino.api.HttpManager;
import com.dalvino.bean.LateAddAppBean;
import com.sony.dalvino.R;

/**
 * The latest additions: how many apps came lately, over the page's own background, and the apps.
 */
public class LateAddActivity extends AppGridActivity {

    @Override
    protected void load() {
        status.setText(R.string.loading);
        HttpManager.getLateAdd(new PageCallback<LateAddAppBean>() {
            @Override
            public void onSuccess(LateAddAppBean result) {
                status.setText(getString(R.string.late_add_counts, result.getNum1(), result.getNum2(),
                        result.getNum7(), result.getNum60()));
                root.setNewSkin(result.getBackground_img());
                showApps(result.getmData());
            }
        });
    }
}
