/*
 * Declares queries a caller can make of a connected printer. The isSupport methods report whether
 * a feature is available. Each getter reads one setting, count or identity value over the given
 * output and input streams, with a Callback passed alongside. The RFID and history queries return
 * key/value maps rather than single values.
 */
package com.melbebex.www.jcprintersdk.printerInterface;

import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.callback.Callback;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 打印机信息获取借口列表
 */
public interface PrinterInfoGetter {

    /**
     * Capability flags; a caller can check them before using the matching getter or feature.
     */
    boolean isSupportGetPrinterSuccessRfid();

    boolean isSupportGetPrinterHistory();

    boolean isSupportSetMaterial();

    boolean isPrinterSupportrWriteRfid();

    /**
     * Fetches the device description as a single PrinterInfo bean instead of separate getter
     * calls.
     */
    PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback callback);

    String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback);


    String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback);


    int getPrinterSpeed(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrinterDensity(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getAutoShutDownTime(OutputStream outputStream, InputStream inputStream, Callback callback);


    /**
     * Returns history as a String-keyed map of values rather than a typed result.
     */
    HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback);

    String getPrinterSoftWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback);

    String getPrinterHardWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback);

 
    int getPrinterLanguage(OutputStream outputStream, InputStream inputStream, Callback callback);


    int getPrintMode(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrinterNetworkState(OutputStream outputStream, InputStream inputStream, Callback callback);


    HashMap<String,Object> getPrinterRfidSuccessTimes(OutputStream outputStream, InputStream inputStream, Callback callback);


    int getPrinterElectricity(OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * The only query that takes an extra argument: pidHardwareId, a string passed along with the
     * streams.
     */
    HashMap<String,Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback,
                                                   String pidHardwareId);
}
