/*
 * Decides whether the user has accepted the current agreement by comparing a current and a saved
 * version string, both read from preferences at class load, and stores acceptance when asked. It
 * also builds the agreement dialog and checks whether CommonWebActivity is the top activity of the
 * running task.
 */
package com.dalvino.agreement;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.util.AppCodeProvider;
import base.utils.PrefsUtil;

import com.dalvino.activity.CommonWebActivity;

public final class UserAgreementHelper {

    private static String currentVersion = "";
    private static String savedVersion = "";

    static {
        currentVersion = (String) PrefsUtil.getPref("user_agreement_version_new", "");
        savedVersion = (String) PrefsUtil.getPref("user_agreement_version_key", "0");
    }

    /**
     * Changes only the value in memory; nothing is written to preferences until saveVersion(true)
     * runs.
     */
    public static void setCurrentVersion(final String version) {
        UserAgreementHelper.currentVersion = version;
    }

    public static boolean isCommonWebActivityOnTop(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
            // An empty task list, a null service or a null top activity throws here, and the catch
            // turns that into false.
            return taskInfoList.get(0).topActivity.getClassName().equals(CommonWebActivity.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Passing false does nothing. Passing true stores currentVersion and copies it into
     * savedVersion, so isAgreementAccepted reflects the change at once.
     */
    public static void saveVersion(final boolean clicks) {
        if (clicks) {
            PrefsUtil.putPref("user_agreement_version_key", currentVersion);
            savedVersion = currentVersion;
        }
    }

    public static boolean isAgreementAccepted() {
        // Saved defaults to "0". If current is "2" the result is false; once both are "3" it is
        // true.
        return !TextUtils.isEmpty(savedVersion) && currentVersion != null && currentVersion.equals(savedVersion);
    }

    public static AgreementDialog createAgreementDialog(Context context) {
        AgreementDialog dialog = new AgreementDialog(context);
        dialog.setListener(new AgreementDialog.Listener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onAgree() {
                AppCodeProvider.getInstance().onAgreementAccepted();
            }
        });
        // The dialog is returned without being shown, and cancelling it does nothing.
        return dialog;
    }
}
