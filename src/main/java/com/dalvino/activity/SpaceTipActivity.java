/*
 * Low-storage prompt whose message is chosen by the boolean download extra. False or absent gives
 * the installation warning; true gives the download warning. OK opens the uninstall list, and any
 * click on either button closes the prompt.
 */
package com.dalvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvino.control.view.XTextView;
import com.dalvino.util.FileUtil;
import com.sony.dalvino.R;

public class SpaceTipActivity extends Base implements View.OnClickListener {

    private XTextView okButton;
    private XTextView cancelButton;
    private XTextView tipDesc;

    @Override
    public void onClick(View v) {
        // OK goes through openUninstallDefault, so the current Base instance is the source. Cancel
        // only falls through to finish.
        if (v == okButton) {
            Navigator.openUninstallDefault();
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * When an existing instance receives a new intent, the message is chosen again from that
     * intent. A null intent keeps the current text.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        boolean isDownload = intent.getBooleanExtra("download", false);
        if (!isDownload) {
            tipDesc.setText("您的电视内存不足，可能会影响到正常安装，建议卸载部分应用！");
        } else {
            tipDesc.setText("您的电视无足够的内存下载，建议卸载部分应用！");
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.space_tip);
        okButton = (XTextView) findViewById(R.id.ok);
        cancelButton = (XTextView) findViewById(R.id.cancel);
        tipDesc = (XTextView) findViewById(R.id.tip_desc);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        tipDesc.setFocusable(false); // a message, not a button: OK has the first focus
        boolean isDownload = getIntent().getBooleanExtra("download", false);
        if (!isDownload) {
            tipDesc.setText("您的电视内存不足，可能会影响到正常安装，建议卸载部分应用！");
        } else {
            tipDesc.setText("您的电视无足够的内存下载，建议卸载部分应用！");
        }
        FileUtil.handleFilesBySuffix(getApplicationContext(), ".apk");
    }

    @Override
    public boolean needLicense() {
        return false;
    }
}
