/*
 * Overrides the label-type and positioning setters for this model and holds a firmware update
 * routine. setLabelType screens the requested type before any bytes are sent, while
 * setPositioningCalibration forwards its argument without checks; both return the DataSend result
 * code. The firmware routine clears the cancel flag, checks its inputs and builds the update
 * instruction. It then hands the file bytes and the instruction to the parent's CRC-based update
 * method.
 */
package com.melbebex.www.jcprintersdk.printer.b3s_zx;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.UpDateDeviceSoftWareCallback;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.b3s.B3sPrinterInfoSetter;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 打印机信息设置类
 */
public class B3sZXPrinterInfoSetter extends B3sPrinterInfoSetter {

    private static final String TAG = "B3sZXPrinterInfoSetter";

    /**
     * 设置标签类型，仅支持1-3和5，其余返回-3
     * @param labelType 标签类型
     * @param udid 设备标识
     * @param outputStream 输出流
     * @param inputStream 输入流
     * @param callback 错误回调
     */
    @Override
    public int setLabelType(int labelType,String udid,OutputStream outputStream,InputStream inputStream, Callback callback) {
        // Only 1, 2, 3 and 5 reach the printer; 4, 0 and 6, for example, each return -3 without
        // anything being written to the stream.
        if (labelType == 4) {
            return -3;
        }
        if (labelType > 5) {
            return -3;
        }
        if (labelType < 1) {
            return -3;
        }
        return  DataSend.printerLabelSetterInstructionSend(labelType, outputStream, inputStream, callback, false);
    }

    /**
     * 设置定位类型
     * @param positioningType 定位类型
     * @param outputStream 输出流
     * @param inputStream 输入流
     * @param callback 错误回调
     */
    @Override
    public int setPositioningCalibration(int positioningType, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // No range check happens here; any positioningType goes straight to the printer and its
        // reply code is returned.
        return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(positioningType,outputStream,inputStream,callback,false);
    }

    private void setUpdateFirmwareRequestSync(String deviceVersion, String udid, String deviceName, byte[] fileInSdCardBytes,String mMinVersion,OutputStream outputStream,
                                              InputStream inputStream,UpDateDeviceSoftWareCallback callback) {
        // The inherited cancel flag is reset at the start of each update attempt.
        isCancelUpdate = false;
        // Missing firmware bytes and a failed instruction build both report abnormal code 4
        // through the callback and return before anything is sent.
        if (fileInSdCardBytes == null) {
            callback.onUpdateAbnormal(4);
            return;
        }
        byte[] UpdateFirmwareBytes = DataGenerator.generateUpdateFirmwareInstruction(false,deviceVersion);
        if (UpdateFirmwareBytes == null) {
            callback.onUpdateAbnormal(4);
            return;
        }
        // Both the firmware file bytes and the generated instruction are non-null by the time
        // control gets here.
        setUpdateFirmwareRequestWithCyclicRedundancyCheck(mMinVersion,outputStream,inputStream,callback,fileInSdCardBytes,UpdateFirmwareBytes);
    }
}
