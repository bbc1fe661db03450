/*
 * Mutable holder for printer version and support flags. Each field starts at a sentinel meaning
 * unknown. Setters turn a null version into "-1". setData copies another instance field by field,
 * and refreshData puts back the starting values. The version getters can also parse the string
 * into a double for comparisons.
 */
package com.melbebex.www.jcprintersdk.bean;

/**
 * 打印机软硬件信息；"-1"为未知，"-2"为打印机忙未读到
 */
public class PrinterInfo {

    private String printerSoftwareVersion = "-1";
    private String printerHardwareVersion = "-1";
    /**
     * 0:打印机支持整体读取信息 -3:不支持（逐项读取） -1:未读取
     */
    private int isSupportGetPrinterInfo = -1;
    private boolean supportRfid = false;

    public String getPrinterSoftwareVersion() {
        return printerSoftwareVersion;
    }

    public void setPrinterSoftwareVersion(String printerSoftwareVersion) {
        // Because of this mapping and the "-1" initial value, the version fields are never null.
        this.printerSoftwareVersion = printerSoftwareVersion == null ? "-1" : printerSoftwareVersion;
    }

    public String getPrinterHardwareVersion() {
        return printerHardwareVersion;
    }

    public void setPrinterHardwareVersion(String printerHardwareVersion) {
        this.printerHardwareVersion = printerHardwareVersion == null ? "-1" : printerHardwareVersion;
    }

    /**
     * 版本号的数值，不是数字时为NaN
     */
    public double getPrinterSoftwareVersionNumber() {
        return toNumber(printerSoftwareVersion);
    }

    public double getPrinterHardwareVersionNumber() {
        return toNumber(printerHardwareVersion);
    }

    /**
     * "1.05" gives 1.05 and "V1" gives NaN. The sentinels "-1" and "-2" parse to -1.0 and -2.0,
     * not NaN, so an unknown version compares as negative.
     */
    private static double toNumber(String version) {
        try {
            return Double.parseDouble(version.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }

    public int getIsSupportGetPrinterInfo() {
        return isSupportGetPrinterInfo;
    }

    public void setIsSupportGetPrinterInfo(int isSupportGetPrinterInfo) {
        this.isSupportGetPrinterInfo = isSupportGetPrinterInfo;
    }

    public boolean isSupportRfid() {
        return supportRfid;
    }

    public void setSupportRfid(boolean supportRfid) {
        this.supportRfid = supportRfid;
    }

    /**
     * 复制另一份信息
     */
    public void setData(PrinterInfo info) {
        // Copying from null or from itself is a no-op.
        if (info == null || info == this) {
            return;
        }
        printerSoftwareVersion = info.printerSoftwareVersion;
        printerHardwareVersion = info.printerHardwareVersion;
        isSupportGetPrinterInfo = info.isSupportGetPrinterInfo;
        supportRfid = info.supportRfid;
    }

    /**
     * 断开或重连时恢复为未知
     */
    public void refreshData() {
        // Must stay in step with the field initializers above.
        printerSoftwareVersion = "-1";
        printerHardwareVersion = "-1";
        isSupportGetPrinterInfo = -1;
        supportRfid = false;
    }
}
