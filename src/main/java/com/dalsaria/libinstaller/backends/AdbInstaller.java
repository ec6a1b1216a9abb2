package com.dalsaria.libinstaller.backends;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.libinstaller.InstallAction;
import com.dalsaria.libinstaller.InstallCallback;
import com.dalsaria.libinstaller.adb.AdbClient;
import com.dalsaria.libinstaller.adb.result.AdbConnectResult;
import com.dalsaria.libinstaller.adb.result.AdbDevice;
import com.dalsaria.libinstaller.adb.result.AdbInstallResult;
import com.dalsaria.libinstaller.adb.result.AdbUninstallResult;
import com.dalsaria.libinstaller.adb.callback.AdbCallback;

public class AdbInstaller {


    /**
     * Returns a new instance each time; the instance has no fields, so all per-call state lives in
     * the listeners.
     */
    public static AdbInstaller create() {
        return new AdbInstaller();
    }


    /**
     * 卸载
     *
     * @param context     上下文
     * @param packageName 包名
     * @param callback    卸载结果回调
     */
    public void uninstall(Context context, String packageName, InstallCallback callback) {
        // An empty or null name fails at once, before any adb connection is made; the callback may
        // be null, and every report in the chain checks it.
        if (TextUtils.isEmpty(packageName)) {
            if (callback != null) {
                callback.onFailure(InstallAction.adbUninstall, "packageName is null.");
            }
            return;
        }

        // Connects to the loopback address; the listener carries the package name and callback
        // into the connect, list and uninstall chain.
        AdbClient.connect("127.0.0.1",
                new AdbConnectUninstallListener(packageName, callback));
    }


    /**
     * 安装
     *
     * @param context  上下文
     * @param filePath APK文件路径
     * @param callback 安装结果回调
     */
    public void install(Context context, String filePath, InstallCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onFailure(InstallAction.adbInstall, "filePath is null.");
            }
            return;
        }
        AdbClient.connect("127.0.0.1", new AdbConnectInstallListener(callback, filePath));
    }




    /**
     * First stage of the uninstall chain; its fields are read by the two nested listeners through
     * their enclosing instance.
     */
    class AdbConnectUninstallListener extends AdbCallback<AdbConnectResult> {

        final String packageName;
        final InstallCallback callback;


        AdbConnectUninstallListener(String packageName, InstallCallback callback) {
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void onSuccess(AdbConnectResult result) {
            // A null result is treated like a failed one, and string concatenation then puts the
            // word null where the message would go.
            if (result == null || !result.isSuccess()) {
                if (callback != null) {
                    callback.onFailure(InstallAction.adbUninstall, "abd connect " + (result == null ? null : result.getMessage()) + " fail");
                }
            } else {
                // Passes this so the device stage can reach the callback; the new listener's
                // enclosing instance is this same object.
                AdbClient.listDevices(new AdbDeviceUninstallListener(this));
            }
        }

        @Override
        public void onError(String error) {
            // Errors at every stage go to onError rather than onFailure, so callers can tell
            // transport errors apart from refused operations.
            if (callback != null) {
                callback.onError(error);
            }
        }


        /**
         * Second stage: takes the reported AdbDevice and uses its serial to pick the target of the
         * uninstall.
         */
        class AdbDeviceUninstallListener extends AdbCallback<AdbDevice> {

            final AdbConnectUninstallListener connectListener;

            AdbDeviceUninstallListener(AdbConnectUninstallListener connectListener) {
                this.connectListener = connectListener;
            }

            @Override
            public void onSuccess(AdbDevice result) {
                // A null device and a device with an empty serial both end in the same "has no
                // devices online" failure.
                if (result != null) {
                    String serial = result.getSerial();
                    if (!TextUtils.isEmpty(serial)) {
                        // packageName and callback here are the enclosing connect listener's
                        // fields, the same objects that connectListener holds.
                        AdbClient.uninstall(serial, packageName, new AdbUninstallResultListener(this));
                    } else {
                        if (callback != null) {
                            callback.onFailure(InstallAction.adbUninstall, "has no devices online");
                        }
                    }
                } else if (callback != null) {
                    callback.onFailure(InstallAction.adbUninstall, "has no devices online");
                }
            }

            @Override
            public void onError(String error) {
                if (connectListener.callback != null) {
                    connectListener.callback.onError(error);
                }
            }



            /**
             * Last stage: maps the adb uninstall result onto the caller's success or failure.
             */
            class AdbUninstallResultListener extends AdbCallback<AdbUninstallResult> {

                final AdbDeviceUninstallListener deviceListener;

                AdbUninstallResultListener(AdbDeviceUninstallListener deviceListener) {
                    this.deviceListener = deviceListener;
                }

                @Override
                public void onSuccess(AdbUninstallResult result) {
                    // A successful result reports onSuccess with no action tag; otherwise the adb
                    // message is passed on under adbUninstall.
                    if (result.isSuccess()) {
                        if (deviceListener.connectListener.callback != null) {
                            deviceListener.connectListener.callback.onSuccess();
                        }
                    } else {
                        if (deviceListener.connectListener.callback != null) {
                            deviceListener.connectListener.callback.onFailure(InstallAction.adbUninstall, result.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    if (deviceListener.connectListener.callback != null) {
                        deviceListener.connectListener.callback.onError(error);
                    }
                }
            }
        }

    }

    /**
     * Mirrors the uninstall chain for installs, carrying the APK path instead of a package name
     * and reporting adbInstall.
     */
    class AdbConnectInstallListener extends AdbCallback<AdbConnectResult> {

        final InstallCallback callback;
        final String filePath;

        AdbConnectInstallListener(InstallCallback callback, String filePath) {
            this.callback = callback;
            this.filePath = filePath;
        }

        @Override
        public void onSuccess(AdbConnectResult result) {
            // Builds the same kind of failure text as the uninstall path, from the connect
            // result's message or the word null.
            if (result == null || !result.isSuccess()) {
                if (callback != null) {
                    callback.onFailure(InstallAction.adbInstall, "adb connect " + (result == null ? null : result.getMessage()) + " fail");
                }
            } else {
                AdbClient.listDevices(new AdbDeviceInstallListener(this));
            }
        }

        @Override
        public void onError(String error) {
            if (callback != null) {
                callback.onError(error);
            }
        }


        class AdbDeviceInstallListener extends AdbCallback<AdbDevice> {

            final AdbConnectInstallListener connectListener;

            AdbDeviceInstallListener(AdbConnectInstallListener connectListener) {
                this.connectListener = connectListener;
            }

            @Override
            public void onSuccess(AdbDevice result) {
                if (result != null) {
                    String serial = result.getSerial();
                    // The checks run in the reverse order of the uninstall stage, but an empty
                    // serial and a null device give the same failure.
                    if (TextUtils.isEmpty(serial)) {
                        if (callback != null) {
                            callback.onFailure(InstallAction.adbInstall, "has no devices online");
                        }
                    } else {
                        // The path comes from connectListener, the enclosing connect listener, and
                        // is passed unchanged to AdbClient.install.
                        AdbClient.install(serial, connectListener.filePath, new AdbInstallResultListener(this));
                    }
                } else if (callback != null) {
                    callback.onFailure(InstallAction.adbInstall, "has no devices online");
                }
            }

            @Override
            public void onError(String error) {
                if (connectListener.callback != null) {
                    connectListener.callback.onError(error);
                }
            }


            class AdbInstallResultListener extends AdbCallback<AdbInstallResult> {

                final AdbDeviceInstallListener deviceListener;

                AdbInstallResultListener(AdbDeviceInstallListener deviceListener) {
                    this.deviceListener = deviceListener;
                }

                @Override
                public void onSuccess(AdbInstallResult result) {
                    // Only a successful result reports onSuccess; a failed one forwards the adb
                    // message under adbInstall.
                    if (result.isSuccess()) {
                        if (deviceListener.connectListener.callback != null) {
                            deviceListener.connectListener.callback.onSuccess();
                        }
                    } else {
                        if (deviceListener.connectListener.callback != null) {
                            deviceListener.connectListener.callback.onFailure(InstallAction.adbInstall, result.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    if (deviceListener.connectListener.callback != null) {
                        deviceListener.connectListener.callback.onError(error);
                    }
                }
            }
        }
    }




}
