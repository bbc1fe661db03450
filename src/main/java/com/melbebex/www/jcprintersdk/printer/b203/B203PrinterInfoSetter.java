/*
 * Adds Wi-Fi network setup through the printer to the common setter, whose version of this method
 * returns -3.
 */
package com.melbebex.www.jcprintersdk.printer.b203;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.b3s.B3sPrinterInfoSetter;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * B21系列（B203）设置打印机参数：通用协议的设置，另可经蓝牙配网
 */
public class B203PrinterInfoSetter extends B3sPrinterInfoSetter {

    @Override
    public int setBluetoothDistributionNetwork(String wifiName, String wifiPassWord, OutputStream outputStream, InputStream inputStream, Callback callBack) {
        // A null or empty network name, or a null password, returns -1 without sending anything.
        // An empty password is still sent.
        if (wifiName == null || wifiName.isEmpty() || wifiPassWord == null) {
            return -1;
        }
        return DataSend.printerWifiSetterInstructionSend(wifiName, wifiPassWord, outputStream, inputStream, callBack);
    }
}
