/*
 * Builds adb and pm command lines for listing devices, connecting, installing and uninstalling.
 * Each command runs through CommandTask.start on its own executor, paired with a parser for that
 * command's output. Every method returns at once, and results arrive later through the callback on
 * a pool thread. Arguments bound for adb shell are quoted for the device shell, while local pm
 * commands pass their arguments straight to the process.
 */
package com.dalsaria.libinstaller.adb;

import com.dalsaria.libinstaller.adb.callback.ResultCallback2;
import com.dalsaria.libinstaller.adb.model.ConnectBean;
import com.dalsaria.libinstaller.adb.model.DeviceBean;
import com.dalsaria.libinstaller.adb.model.InstallBean;
import com.dalsaria.libinstaller.adb.model.UninstallBean;
import com.dalsaria.libinstaller.adb.parser.ConnectParser;
import com.dalsaria.libinstaller.adb.parser.DeviceListParser;
import com.dalsaria.libinstaller.adb.parser.InstallParser;
import com.dalsaria.libinstaller.adb.parser.UninstallParser;

public class AdbCommands {

    public static void listDevices(ResultCallback2<DeviceBean> callback) {
        CommandTask.create("adb devices", callback, new DeviceListParser()).start();
    }

    public static void connect(String ipAddressAndPort, ResultCallback2<ConnectBean> callback) {
        CommandTask.create(new String[]{"adb", "connect", String.valueOf(ipAddressAndPort)}, callback, new ConnectParser()).start();
    }

    /**
     * The device name is not quoted because adb reads it itself. The APK path is quoted because
     * the device's shell parses the command line again.
     */
    public static void install(String deviceName, String apkPath, ResultCallback2<InstallBean> callback) {
        CommandTask.create(new String[]{"adb", "-s", String.valueOf(deviceName), "shell", "pm", "install", "-r", "-f", shellQuote(apkPath)}, callback, new InstallParser()).start();
    }

    public static void installLocal(String apkPath, ResultCallback2<InstallBean> callback) {
        CommandTask.create(new String[]{"pm", "install", "-r", "-f", String.valueOf(apkPath)}, callback, new InstallParser()).start();
    }

    public static void uninstall(String deviceName, String packageName, ResultCallback2<UninstallBean> callback) {
        CommandTask.create(new String[]{"adb", "-s", String.valueOf(deviceName), "shell", "pm", "uninstall", shellQuote(packageName)}, callback, new UninstallParser()).start();
    }

    public static void uninstallLocal(String packageName, ResultCallback2<UninstallBean> callback) {
        CommandTask.create(new String[]{"pm", "uninstall", String.valueOf(packageName)}, callback, new UninstallParser()).start();
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell closes
     * the quote, adds an escaped quote and reopens it; for example, it's becomes 'it'\''s'. A null
     * value becomes the text null.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

}
