/*
 * Holds the devices listed by adb devices, each as an AdbDevice with a name and an online or
 * offline status, and picks out the first online one. DeviceListParser fills it, and the list
 * stays null when the output had no header line.
 */
package com.dalsaria.libinstaller.adb.model;

import java.util.List;

public class DeviceBean {

    public enum DeviceStatus {
        online, offline
    }

    /**
     * This is an inner, non-static class, so instances are created through an owning bean, as in
     * deviceBean.new AdbDevice().
     */
    public class AdbDevice {
        private DeviceStatus status;
        private String deviceName;

        public DeviceStatus getStatus() {
            return status;
        }

        public void setStatus(DeviceStatus status) {
            this.status = status;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public String toString() {
            return "AdbClinentDevice{" +
                    "mStatus=" + status +
                    ", mDeviceName='" + deviceName + '\'' +
                    '}';
        }
    }

    /**
     * Null until setDeviceList is called, which DeviceListParser does only when the header
     * matched.
     */
    private List<AdbDevice> deviceList;

    public List<AdbDevice> getDeviceList() {
        return deviceList;
    }

    /**
     * 获取当前设备名称
     */
    public String getOnlineDeviceName() {
        // Returns the name of the first online device in list order. For example, [a offline, b
        // online, c online] gives b. A null list, or a list with no online device, gives an empty
        // string.
        if (getDeviceList() != null) {
            int onlineIndex = -1;
            AdbDevice adbDevice;
            for (int i = 0; i < getDeviceList().size(); i++) {
                adbDevice = getDeviceList().get(i);
                if (adbDevice.getStatus() == DeviceStatus.online) {
                    onlineIndex = i;
                    break;
                }
            }
            if (onlineIndex >= 0 && onlineIndex < getDeviceList().size()) {
                return getDeviceList().get(onlineIndex).getDeviceName();
            }
        }
        return "";
    }

    public void setDeviceList(List<AdbDevice> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public String toString() {
        return "DeviceBean{" +
                "mDeviceList=" + deviceList +
                '}';
    }
}
