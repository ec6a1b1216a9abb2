/*
 * Asks whether to install a downloaded APK, installs it if confirmed and reports the result as a
 * toast. setInstallData posts the dialog to the Base activity's UI thread. The positive button
 * calls install. install's libinstaller callbacks post their toast back to the UI thread through
 * tell.
 */
package com.dalvino.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalsaria.libinstaller.InstallCallback;
import com.dalsaria.libinstaller.InstallType;
import com.dalsaria.libinstaller.Installer;
import com.dalvino.activity.Base;
import com.dalvino.helper.CustomizeToast;
import com.sony.dalvino.R;

/**
 * Asks, on the current screen, whether to install a downloaded APK, and installs it through
 * libinstaller.
 */
public class InstallTip {

    public static void setInstallData(Context context, final String packageName, final String apkPath) {
        // The dialog needs an activity window, so it is built on the Base activity.
        final Base base = Base.getInstance();
        base.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The negative button has no listener, so it only closes the dialog and nothing is
                // installed.
                new AlertDialog.Builder(base)
                        .setTitle(R.string.install_title)
                        .setMessage(base.getString(R.string.install_message, packageName))
                        .setPositiveButton(R.string.install_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                install(base, packageName, apkPath);
                            }
                        })
                        .setNegativeButton(R.string.agreement_cancel, null)
                        .show();
            }
        });
    }

    private static void install(final Base base, final String packageName, String apkPath) {
        // The application context is passed to the installer rather than the activity.
        Installer.install(base.getApplicationContext(), apkPath, true, new InstallCallback() {
            @Override
            public void onSuccess() {
                tell(base.getString(R.string.install_done, packageName));
            }

            @Override
            public void onFailure(InstallType type, String failureMsg) {
                // A failure and an error both show the install_failed text for the package,
                // followed by the library's message. For example, the text is followed by a space
                // and then failureMsg.
                tell(base.getString(R.string.install_failed, packageName) + " " + failureMsg);
            }

            @Override
            public void onError(String error) {
                tell(base.getString(R.string.install_failed, packageName) + " " + error);
            }

            private void tell(final String message) {
                // The thread that the callbacks run on is not fixed by this code, so the toast is
                // posted to the UI thread.
                base.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomizeToast.toast(base.getApplicationContext(), message);
                    }
                });
            }
        });
    }
}
