/*
 * Answers printer-information queries by sending query instructions through DataSend over the
 * given streams and decoding replies with DataCheck. Several queries first check the hardware or
 * software version cached in JCPrinter.sPrinterInfo, so that object must already hold those
 * versions. Below a query's threshold it returns "-3" or -3, or a placeholder map, without any
 * exchange. String queries return "-1" when the reply lacks the expected success head. A few
 * queries return fixed values and never touch the streams.
 */
package com.melbebex.www.jcprintersdk.printer.d11;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.heartbeatutil.HeartBeatConstant;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * D11获取打印机信息子类
 */

public class D11PrinterInfoGetter implements PrinterInfoGetter {
    private static final String TAG = "D11PrinterInfoGetter";

    @Override
    public int getPrinterDensity(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The DataSend result is returned as is; unlike getLabelType, no version check applies.
        return DataSend.printerDensityGetterInstructionSend(outputStream, inputStream, Constant.GET_PRINTER_DENSITY_SUCCESS_HEAD, 8, callback, false);
    }

    @Override
    public int getPrinterSpeed(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerSpeedGetterInstructionSend(outputStream, inputStream, Constant.GET_PRINTER_SPEED_SUCCESS_HEAD, 8, callback, false);
    }

    @Override
    public int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Hardware below 2.0 cannot report label type, so 1 is returned and the heartbeat is
        // turned back on because no exchange takes place.
        if (JCPrinter.sPrinterInfo.getPrinterHardwareVersionNumber() < 2.0) {
            // 当前版本暂不支持获取纸张信息功能
            HeartBeatConstant.getInstance().setBeat(true);
            return 1;
        } else if (JCPrinter.sPrinterInfo.getPrinterHardwareVersionNumber() >= 2.0) {
            return DataSend.printerLabelGetterInstructionSend(outputStream, inputStream, Constant.GET_PRINTER_LABEL_TYPE_SUCCESS_HEAD, 8, callback, false);
        } else {
            // Both comparisons above are false only when the version is NaN, so only a NaN version
            // reaches this branch.
            HeartBeatConstant.getInstance().setBeat(true);
            return -1;
        }
    }

    @Override
    public int getAutoShutDownTime(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Unlike density and speed, the send result passes through DataCheck.checkPrinterInfo,
        // keyed here by 6 (electricity uses 9).
        return DataCheck.checkPrinterInfo(6, DataSend.printerAutoShutDownTimeGetterInstructionSend(outputStream, inputStream, Constant.GET_PRINTER_AUTO_SHUTDOWN_SUCCESS_HEAD, 8, callback, true));
    }

    @Override
    public String getPrinterSoftWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] receiveDataByte = DataSend.printerSoftWareVersionGetterInstructionSend(outputStream, inputStream, Constant.GET_PRINTER_SOFTWARE_VERSION_SUCCESS_HEAD, 9, callback, true);
        // The payload after the success head is extracted, and a null payload is reported as "-1".
        byte[] acceptDataByte = DataCheck.parseContainHeadData(receiveDataByte, Constant.GET_PRINTER_SOFTWARE_VERSION_SUCCESS_HEAD);
        if (acceptDataByte == null) {
            return "-1";
        }
        return DataCheck.checkPrinterSoftWareVersion(acceptDataByte, true);
    }

    @Override
    public int getPrinterElectricity(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataCheck.checkPrinterInfo(9, DataSend.printerElectricityGetterInstructionSend(outputStream, inputStream, Constant.GET_PRINTER_ELECTRICITY_SUCCESS_HEAD, 8, callback, false));
    }

    @Override
    public String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Software below 2.0 returns "-3" (unsupported), which is kept apart from "-1" (reply
        // unreadable).
        if (JCPrinter.sPrinterInfo.getPrinterSoftwareVersionNumber() < 2.0) {
            // 当前设备暂不支持获取序列号功能
            return "-3";
        }
        byte[] receiveDataByte = DataSend.printerSnGetterInstructionSend(outputStream, inputStream, Constant.GET_PRINTER_SERIAL_NUMBER_SUCCESS_HEAD, 12, callback, true);
        byte[] acceptDataByte = DataCheck.parseContainHeadData(receiveDataByte, Constant.GET_PRINTER_SERIAL_NUMBER_SUCCESS_HEAD);
        if (acceptDataByte == null) {
            return "-1";
        }
        // The decode flag for checkPrinterSn switches at software 8.0: for example, 7.5 passes
        // true and 8.0 passes false.
        if (JCPrinter.sPrinterInfo.getPrinterSoftwareVersionNumber() < 8.0) {
            return DataCheck.checkPrinterSn(acceptDataByte, true);
        } else {
            return DataCheck.checkPrinterSn(acceptDataByte, false);
        }
    }

    @Override
    public String getPrinterHardWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback) {

            LogFileUtils.d(TAG,"SDK-功能测试-硬件版本号获取-进入D11获取打印机参数信息子类");
            // The raw reply is hex-logged before parsing so failed parses can be traced.
            byte[] receiveDataByte = DataSend.printerHardWareVersionGetterInstructionSend(outputStream, inputStream, Constant.GET_PRINTER_HARDWARE_VERSION_SUCCESS_HEAD, 9, callback, true);
            LogFileUtils.d(TAG,"SDK-功能测试-硬件版本号获取-D11子类发送指令后返回的数据:" + ByteUtil.toHexLog(receiveDataByte));
            byte[] acceptDataByte = DataCheck.parseContainHeadData(receiveDataByte, Constant.GET_PRINTER_HARDWARE_VERSION_SUCCESS_HEAD);
            LogFileUtils.d(TAG,"SDK-功能测试-硬件版本号获取-D11子类返回数据后解析后返回的数据" + ByteUtil.toHexLog(receiveDataByte));

            if (acceptDataByte == null) {
                return "-1";
            }
            return DataCheck.checkPrinterHardWareVersion(acceptDataByte, true);

    }


    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback, String softWareVersion) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>(7);
        // The caller's version string is parsed as a double, so a non-numeric string throws
        // NumberFormatException. "3.1" queries the RFID tag, while "2.9" gets the placeholder map.
        boolean isRfid = Double.parseDouble(softWareVersion) >= 3;
        if (isRfid) {
            byte[] rfidReceiveDataByte = DataSend.printerRFIDInfoGetterInstructionSend(outputStream, inputStream, callback, true);
            return DataCheck.checkPrinterRfidParameter(rfidReceiveDataByte);
        } else {
            // The placeholder holds seven keys, matching the map capacity: empty strings for text
            // fields and -3 for numeric ones to mark the feature unsupported.
            hashMap.put("RfidUuid", "");
            hashMap.put("RfidBarCode", "");
            hashMap.put("RfidBatchSerialNumber", "");
            hashMap.put("RfidAllPaperMetres", -3);
            hashMap.put("RfidUsedPaperMetres", -3);
            hashMap.put("RfidConsumablesType", -3);
            hashMap.put("RfidDefaultState", -3);
            return hashMap;
        }
    }

    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback) {
        ArrayList<PrintingHistoryData> historyMetericsList = new ArrayList<>();
        HashMap<String, Object> infoMap = new HashMap<String, Object>(2);

        // The 3.27 threshold is the same one isSupportGetPrinterHistory uses; below it the status
        // is -3 with an empty list.
        if (JCPrinter.sPrinterInfo.getPrinterSoftwareVersionNumber() < 3.27) {
            infoMap.put("rfidHistoryMetresStatusCode", -3);
            infoMap.put("rfidHistoryMetres", historyMetericsList);
            return infoMap;
        }
        byte[] receiveDataByte = DataSend.printerPrintingHistorySend(outputStream, inputStream, callback, true);
        // An empty reply leaves the list empty, which yields status -1; status 0 needs at least
        // one parsed record.
        if (receiveDataByte.length > 0) {
            historyMetericsList = DataCheck.printingHistoryData(receiveDataByte, callback, false);
        }
        if (historyMetericsList.size() > 0) {
            infoMap.put("rfidHistoryMetresStatusCode", 0);
        } else {
            infoMap.put("rfidHistoryMetresStatusCode", -1);
        }
        infoMap.put("rfidHistoryMetres", historyMetericsList);
        return infoMap;
    }

    @Override
    public HashMap<String, Object> getPrinterRfidSuccessTimes(OutputStream outputStream, InputStream inputStream, Callback callback) {
        //获取打印机读取RFID成功次数
        if (isSupportGetPrinterSuccessRfid()) {
            // This is reached only inside the version window checked by
            // isSupportGetPrinterSuccessRfid.
            byte[] receiveDataByte = DataSend.getPrinterRfidSuccessTimes(outputStream, inputStream, callback, false);
            return DataCheck.getPrinterRfidSuccessTimes(receiveDataByte);
        } else {
            // For unsupported firmware the state is -3 and both counts are -1.
            HashMap<String, Object> hashMap = new HashMap<String, Object>(3);
            hashMap.put("RfidDefaultState", -3);
            hashMap.put("RfidReadTotalNumber", -1);
            hashMap.put("RfidReadSuccessNumber", -1);
            return hashMap;
        }
    }

    @Override
    public boolean isSupportGetPrinterHistory() {
        boolean result = false;
        if (JCPrinter.sPrinterInfo.getPrinterSoftwareVersionNumber() >= 3.27) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean isSupportGetPrinterSuccessRfid() {
        boolean result = false;
        double version = JCPrinter.sPrinterInfo.getPrinterSoftwareVersionNumber();

        // The window is 3.29 ≤ v < 3.62 or v ≥ 3.64: 3.28 and 3.63 give false, while 3.30 and 3.64
        // give true.
        if (version >= 3.29 && (version < 3.62 || version >= 3.64)) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean isPrinterSupportrWriteRfid() {
        return false;
    }

    @Override
    public String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback) {
        String softVersion = "-2";
        double softWareVersion = JCPrinter.sPrinterInfo.getPrinterSoftwareVersionNumber();

        try {
            // The software version is re-read from the printer here instead of the cached value,
            // and that reply decides the gate.
            byte[] versionReply = DataSend.printerSoftWareVersionGetterInstructionSend(outputStream, inputStream, Constant.GET_PRINTER_SOFTWARE_VERSION_SUCCESS_HEAD, 9, callback, true);

            byte[] versionData = DataCheck.parseContainHeadData(versionReply, Constant.GET_PRINTER_SOFTWARE_VERSION_SUCCESS_HEAD);
            if (versionData == null) {
                return "-1";
            } else {
                softVersion = DataCheck.checkPrinterSoftWareVersion(versionData, true);
            }
            float readVersion = Float.parseFloat(softVersion);
            // Versions below 9 cannot report a Bluetooth address, so "-3" is returned.
            if (readVersion < 9) {
                return "-3";
            } else {
                byte[] receiveDataByte = DataSend.getPrinterBluetoothAddress(outputStream, inputStream, Constant.GET_PRINTER_BLUETOOTH_ADDRESS_SUCCESS_HEAD, 13, callback, false);
                // Not-supported and busy markers are checked before parsing; they map to "-3" and
                // "-2".
                if (DataCheck.isContainData(receiveDataByte, Constant.PRINTER_NOT_SUPPORTED)) {
                    return "-3";
                }
                if (DataCheck.isContainData(receiveDataByte, Constant.PRINTER_IS_BUSY)) {
                    return "-2";
                }
                byte[] acceptDataByte = DataCheck.parseContainHeadData(receiveDataByte, Constant.GET_PRINTER_BLUETOOTH_ADDRESS_SUCCESS_HEAD);
                if (acceptDataByte == null) {
                    return "-1";
                }
                return DataCheck.checkPrinterMacAddress(acceptDataByte);
            }
        } catch (Exception e) {
            // Any exception, including a failed Float.parseFloat of the version string, is
            // reported as "-3".
            return "-3";
        }
    }

    @Override
    public PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Nothing is queried: the shared info object is flagged -3 and returned.
        JCPrinter.sPrinterInfo.setIsSupportGetPrinterInfo(-3);
        return JCPrinter.sPrinterInfo;
    }

    @Override
    public int getPrintMode(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Fixed value, with no exchange with the printer.
        return 1;
    }

    @Override
    public int getPrinterLanguage(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Always -3, with no exchange.
        return -3;
    }

    @Override
    public int getPrinterNetworkState(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    @Override
    public boolean isSupportSetMaterial() {
        return false;
    }
}
