/*
 * Verifies that a file is a package archive by asking PackageManager to parse it, reporting
 * problems through the result bean's failure message.
 */
package com.dalsaria.libverification.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalsaria.libverification.bean.VerificationBean;
import com.dalsaria.libverification.listener.IVerificationCallBack;

import java.io.File;

/**
 * @description: Apk 校验实现类。
 */
public class ApkFileVerificationTask extends FileVerificationTask {
    private Context context;


    public ApkFileVerificationTask(String taskId, IVerificationCallBack callback, String path, Context context) {
        super(taskId, callback, path);
        this.context = context;
    }

    /**
     * Checks run in order: a missing context, an empty path or a missing file each return a bean
     * with only a failure message; otherwise the verified flag reflects whether the archive
     * parsed.
     */
    private VerificationBean coreCheck(Context context, String path) {
        VerificationBean bean = new VerificationBean();

        if (context == null) {
            bean.setFailMsg("context is null.");
            return bean;
        }
        if (TextUtils.isEmpty(path)) {
            bean.setFailMsg("filePath is null.");
            return bean;
        }

        try {
            File file = new File(path);
            if (!file.exists()) {
                bean.setFailMsg("file is null or not exist.");
                return bean;
            }

            //通过pm的方式检测
            PackageManager pm = context.getPackageManager();
            // If getPackageManager returns null, the bean is returned with neither a flag nor a
            // message set here.
            if (pm != null) {
                PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                //info == null代表检测失败，文件不能使用
                bean.setVerificated(info != null);
            }

        } catch (Exception e) {
            // Any exception, such as one from file access or parsing, becomes the failure message.
            bean.setFailMsg(e.toString());
        }
        return bean;
    }

    @Override
    public VerificationBean doVerificate() {
        VerificationBean checkResult = coreCheck(context, getFilePath());
        return checkResult;
    }
}
