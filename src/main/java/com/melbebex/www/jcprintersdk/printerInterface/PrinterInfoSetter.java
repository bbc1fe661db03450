/*
 * Lists the printer settings an implementation must support. Each setting takes the connection's
 * output and input streams and a callback. The int methods answer with the codes in the header
 * comment. The two firmware upgrades return nothing and report only through
 * UpDateDeviceSoftWareCallback, and each has a matching cancel method.
 */
package com.melbebex.www.jcprintersdk.printerInterface;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.UpDateDeviceSoftWareCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 打印机设置接口列表；返回 0:成功 -1:失败 -2:打印机忙 -3:不支持 -4:该固件不能设置
 */
public interface PrinterInfoSetter {

    /**
     * Of the level setters, only density also takes the hardware version, so an implementation can
     * answer -4 for firmware that cannot take it.
     */
    int setPrinterDensity(String hardWareVersion, int printerDensityLevel, OutputStream outputStream, InputStream inputStream, Callback callBack);

    int setPrinterSpeed(int printerSpeedLevel, OutputStream outputStream, InputStream inputStream, Callback callBack);

    int setPrinterAutoShutDownTime(int autoShutDownTimeLevel, OutputStream outputStream, InputStream inputStream, Callback callBack);

    /**
     * Also takes the software version, so the answer can depend on firmware, like density.
     */
    int setLabelType(int labelType, String softwareVersion, OutputStream outputStream, InputStream inputStream, Callback callBack);

    int setPrinterLanguage(int printerLanguageType, OutputStream outputStream, InputStream inputStream, Callback callBack);

    int setLabelMaterial(int materialType, OutputStream outputStream, InputStream inputStream, Callback callBack);

    int setPrintMode(int printMode, OutputStream outputStream, InputStream inputStream, Callback callBack);

    int setPrinterReset(OutputStream outputStream, InputStream inputStream, Callback callBack);

    int setBluetoothDistributionNetwork(String wifiName, String wifiPassWord, OutputStream outputStream, InputStream inputStream, Callback callBack);

    int setPositioningCalibration(int labelType, OutputStream outputStream, InputStream inputStream, Callback callBack);

    /**
     * The firmware image and its check value are passed in whole. Progress and the result come
     * only through the callback, and cancelUpdateFirmwareRequest is the way to stop it.
     */
    void setUpdateFirmwareRequest(String updateDeviceSoftWareVersion, String hardWareVersion, String softwareVersion, byte[] firmware,
                                  String checkValue, OutputStream outputStream, InputStream inputStream,
                                  UpDateDeviceSoftWareCallback upDateDeviceSoftWareCallback);

    void cancelUpdateFirmwareRequest();

    /**
     * Has the same shape as the firmware request, but for the main control panel, paired with
     * cancelMainControlPanelUpgrade.
     */
    void setMainControlPanelUpgrade(String updateDeviceSoftWareVersion, String hardWareVersion, String softWareVersion, byte[] firmware,
                                    String checkValue, OutputStream outputStream, InputStream inputStream,
                                    UpDateDeviceSoftWareCallback upDateDeviceSoftWareCallback);

    void cancelMainControlPanelUpgrade();
}
