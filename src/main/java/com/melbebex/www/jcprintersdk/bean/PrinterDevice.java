/*
 * Describes a Wi-Fi printer found on the local network: its name, IP, port and an optional
 * Bluetooth address. Two devices count as equal, and hash alike, when name, IP and port match, so
 * results that differ only in address collapse into one entry in a set or map.
 */
package com.melbebex.www.jcprintersdk.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 局域网搜索到的Wi-Fi打印机
 */
public class PrinterDevice implements Serializable {

    private String deviceName;
    private String deviceIp;
    private int devicePort;
    /**
     * 打印机的蓝牙地址，打印机没有回报时为空
     */
    private String deviceAddress;

    public PrinterDevice(String deviceName, String deviceIp, int devicePort, String deviceAddress) {
        this.deviceName = deviceName;
        this.deviceIp = deviceIp;
        this.devicePort = devicePort;
        // A null address is stored as "", so getDeviceAddress never returns null.
        this.deviceAddress = deviceAddress == null ? "" : deviceAddress;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public int getDevicePort() {
        return devicePort;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PrinterDevice)) {
            return false;
        }
        PrinterDevice that = (PrinterDevice) o;
        // deviceAddress is left out on purpose, which keeps equals consistent with hashCode below.
        return devicePort == that.devicePort && Objects.equals(deviceName, that.deviceName) && Objects.equals(deviceIp, that.deviceIp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceName, deviceIp, devicePort);
    }

    @Override
    public String toString() {
        return "PrinterDevice{" + deviceName + ", " + deviceIp + ":" + devicePort + "}";
    }
}
