/*
 * Holds the outcome of adb connect: the address named in the output and whether the connection is
 * up. Both fields stay null and false when ConnectParser recognises no line.
 */
package com.dalsaria.libinstaller.adb.model;

public class ConnectBean {

    private String deviceName;
    private boolean connected;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String toString() {
        return "ConnectBean{" +
                "deviceName='" + deviceName + '\'' +
                ", isConnected=" + connected +
                '}';
    }
}
