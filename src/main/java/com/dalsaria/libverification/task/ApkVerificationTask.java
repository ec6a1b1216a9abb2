/*
 * Checks that a file on disk is an archive the platform package manager can parse, running as a
 * task in the verification manager's pool. The path comes from the parent class and the context is
 * kept for the package manager lookup.
 */
package com.dalsaria.libverification.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalsaria.libverification.bean.VerificationBean;
import com.dalsaria.libverification.listener.VerificationListener;

import java.io.File;

/**
 * apk缓存校验
 */
public class ApkVerificationTask extends PathVerificationTask {
    private Context context;

    public ApkVerificationTask(String id, VerificationListener listener, String filePath, Context context) {
        super(id, listener, filePath);
        this.context = context;
    }

    @Override
    public VerificationBean verify() {
        return checkApk(context, getPath());
    }

    /**
     * 校验 apk 文件完整性
     *
     * @param context  上下文
     * @param filePath 文件绝对路径
     * @return
     */
    private VerificationBean checkApk(Context context, String filePath) {
        // verificated stays false on every early return. failMsg explains a null context, an empty
        // path, a missing file or any thrown exception.
        VerificationBean result = new VerificationBean();
        if (null == context) {
            result.setFailMsg("context is null.");
            return result;
        }
        if (TextUtils.isEmpty(filePath)) {
            result.setFailMsg("filePath is null.");
            return result;
        }
        try {
            File file = new File(filePath);
            if (file == null || !file.exists()) {
                result.setFailMsg("file is null or not exist.");
                return result;
            }
            //校验
            PackageManager pm = context.getPackageManager();
            // With a null package manager, the result comes back with neither a pass nor a
            // message.
            if (pm != null) {
                // A parse that succeeds yields a PackageInfo and the check passes. A null return
                // fails the check without setting a message.
                PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath,
                        PackageManager.GET_ACTIVITIES);
                result.setVerificated(packageInfo != null);
            }
        } catch (Exception e) {
            result.setFailMsg(e.toString());
        }
        return result;
    }
}
