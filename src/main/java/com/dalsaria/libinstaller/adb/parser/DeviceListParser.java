/*
 * Turns adb devices output into a DeviceBean. The first line must be the header, compared ignoring
 * case and surrounding spaces. Each later non-empty line is split on whitespace into a serial and
 * a state.
 */
package com.dalsaria.libinstaller.adb.parser;

import android.text.TextUtils;

import com.dalsaria.libinstaller.adb.model.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceListParser extends ResultParser {

    private final String header = "List of devices attached";
    private final String deviceStateWord = "device";
    private final String offlineState = "offline";

    @Override
    public Object parse(List list) {
        return parseDevices(list);
    }

    public DeviceBean parseDevices(List<String> rawOutput) {
        DeviceBean deviceBean = new DeviceBean();
        if (rawOutput != null && !rawOutput.isEmpty() && header.equalsIgnoreCase(rawOutput.get(0).trim())) {
            // This removes the header from the list the caller passed in, so that list is changed.
            rawOutput.remove(0);
            List<DeviceBean.AdbDevice> devices = new ArrayList<>();
            DeviceBean.AdbDevice device;
            String[] items;
            for (String s : rawOutput) {
                if (!TextUtils.isEmpty(s)) {
                    items = s.split("\\s{1,}");
                    device = deviceBean.new AdbDevice();
                    device.setDeviceName(items[0]);
                    device.setStatus(deviceStateWord.equalsIgnoreCase(items[1]) ? DeviceBean.DeviceStatus.online : DeviceBean.DeviceStatus.offline);
                    devices.add(device);
                }
            }
            deviceBean.setDeviceList(devices);
        }
        return deviceBean;
    }
}
