package com.dalsaria.libinstaller.installer;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.libinstaller.InstallCallback;
import com.dalsaria.libinstaller.InstallType;
import com.dalsaria.libinstaller.adb.AdbCommands;
import com.dalsaria.libinstaller.adb.callback.ResultCallback2;
import com.dalsaria.libinstaller.adb.model.ConnectBean;
import com.dalsaria.libinstaller.adb.model.DeviceBean;
import com.dalsaria.libinstaller.adb.model.InstallBean;
import com.dalsaria.libinstaller.adb.model.UninstallBean;

public class AdbInstaller {


    /**
     * Returns a fresh object on each call; the class holds no fields, so no state is kept between
     * requests.
     */
    public static AdbInstaller getInstance() {
        return new AdbInstaller();
    }

    /**
     * Reports results only through callback; an empty or null filePath fails at once without
     * touching adb.
     */
    public void install(final Context context, final String filePath, final InstallCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onFailure(InstallType.adbInstall, "filePath is null.");
            }
        } else {
            // Connect first; the device listing and the install are nested in this callback so
            // they cannot run before the connection result is known.
            AdbCommands.connect("127.0.0.1",new ResultCallback2<ConnectBean>() {
                @Override
                public void onResult(final ConnectBean connectBean) {
                    // A null bean is treated as a failed connection, and the message then reads
                    // "adb connect null fail", since string concatenation turns the null into the
                    // text null.
                    if (connectBean == null || !connectBean.isConnected()) {
                        if (callback != null) {
                            callback.onFailure(InstallType.adbInstall, "adb connect " + (connectBean == null ? null : connectBean.getDeviceName()) + " fail");
                        }
                    } else {
                        // Connected: query the devices and take the online device name reported by
                        // the bean.
                        AdbCommands.listDevices(new ResultCallback2<DeviceBean>() {
                            @Override
                            public void onResult(DeviceBean deviceBean) {
                                if (deviceBean != null) {
                                    String deviceName = deviceBean.getOnlineDeviceName();
                                    // An empty or null name means no online device, so the install
                                    // is not attempted.
                                    if (TextUtils.isEmpty(deviceName)) {
                                        if (callback != null) {
                                            callback.onFailure(InstallType.adbInstall, "has no devices online");
                                        }
                                    } else{
                                        // The device name found above selects the target of the
                                        // install of filePath.
                                        AdbCommands.install(deviceName, filePath, new ResultCallback2<InstallBean>() {
                                            @Override
                                            public void onResult(final InstallBean result) {
                                                // Success maps to onSuccess; otherwise the bean's
                                                // failure message becomes the onFailure text.
                                                if (result.isSuccess()) {
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                } else {
                                                    if (callback != null) {
                                                        callback.onFailure(InstallType.adbInstall, result.getFailureMessage());
                                                    }
                                                }
                                            }

                                            // Errors from the install step are passed through as
                                            // they are, without an InstallType.
                                            @Override
                                            public void onError(String error) {
                                                if(callback != null){
                                                    callback.onError(error);
                                                }
                                            }
                                        });
                                    }
                                } else if (callback != null) {
                                    // A null device bean is reported with the same message as an
                                    // empty device name.
                                    callback.onFailure(InstallType.adbInstall, "has no devices online");
                                }
                            }

                            @Override
                            public void onError(String error) {
                                if(callback != null){
                                    callback.onError(error);
                                }
                            }
                        });
                    }
                }

                // A connect error ends the chain here; no device listing follows.
                @Override
                public void onError(String error) {
                    if(callback != null){
                        callback.onError(error);
                    }
                }
            });
        }
    }

    /**
     * Same three-step chain as install, tagged adbUninstall; an empty packageName fails before any
     * adb call.
     */
    public void uninstall(final Context context, final String packageName, final InstallCallback callback) {
        if (TextUtils.isEmpty(packageName)) {
            if (callback != null) {
                callback.onFailure(InstallType.adbUninstall, "packageName is null.");
            }
        } else {
            // Connects to the same loopback address as install.
            AdbCommands.connect("127.0.0.1",new ResultCallback2<ConnectBean>() {
                @Override
                public void onResult(final ConnectBean connectBean) {
                    if (connectBean == null || !connectBean.isConnected()) {
                        if (callback != null) {
                            callback.onFailure(InstallType.adbUninstall, "abd connect " + (connectBean == null ? null : connectBean.getDeviceName()) + " fail");
                        }
                    }  else {
                        AdbCommands.listDevices(new ResultCallback2<DeviceBean>() {
                            @Override
                            public void onResult(DeviceBean deviceBean) {
                                if(deviceBean != null){
                                    String deviceName = deviceBean.getOnlineDeviceName();
                                    // As in install, an empty name stops the chain before the
                                    // uninstall command is issued.
                                    if (TextUtils.isEmpty(deviceName)) {
                                        if (callback != null) {
                                            callback.onFailure(InstallType.adbUninstall, "has no devices online");
                                        }
                                    } else{
                                        AdbCommands.uninstall(deviceName, packageName, new ResultCallback2<UninstallBean>() {
                                            @Override
                                            public void onResult(final UninstallBean result) {
                                                if (result.isSuccess()) {
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                } else {
                                                    if (callback != null) {
                                                        // Unlike install, the failure text here comes from
                                                        // the bean's getResult rather than a dedicated
                                                        // failure message.
                                                        callback.onFailure(InstallType.adbUninstall, result.getResult());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(String error) {
                                                if(callback != null){
                                                    callback.onError(error);
                                                }
                                            }
                                        });
                                    }
                                } else if (callback != null) {
                                    callback.onFailure(InstallType.adbUninstall, "has no devices online");
                                }
                            }

                            // Device-listing errors are forwarded unchanged, the same as in
                            // install.
                            @Override
                            public void onError(String error) {
                                if(callback != null){
                                    callback.onError(error);
                                }
                            }
                        });
                    }
                }

                // Any connect error reaches the caller's onError, and the later steps are skipped.
                @Override
                public void onError(String error) {
                    if(callback != null){
                        callback.onError(error);
                    }
                }
            });
        }  
    }  
}
