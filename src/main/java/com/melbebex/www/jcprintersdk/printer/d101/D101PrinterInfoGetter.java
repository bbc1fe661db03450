/*
 * Queries this model for its serial number, RFID parameters, printing history, Bluetooth address
 * and label type. It does so by sending a DataSend instruction and parsing the reply with
 * DataCheck. String getters return "-1" when the reply lacks the expected success header. Both
 * capability checks report support for history and RFID reads.
 */
package com.melbebex.www.jcprintersdk.printer.d101;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.d11.D11PrinterInfoGetter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 打印机信息获取类
 */
public class D101PrinterInfoGetter extends D11PrinterInfoGetter {

    @Override
    public String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // "-1" is returned whenever the reply has no serial-number success header, so callers can
        // tell a failed read from a real serial.
        String result = "-1";
        byte[] bytes = DataSend.printerSnGetterInstructionSend(outputStream, inputStream, Constant.GET_PRINTER_SERIAL_NUMBER_SUCCESS_HEAD,  12, callback,true);
        byte[] printerSnBytes = DataCheck.parseContainHeadData(bytes, Constant.GET_PRINTER_SERIAL_NUMBER_SUCCESS_HEAD);
        if (printerSnBytes != null) {
            result = DataCheck.checkPrinterSn(printerSnBytes,5);
        }
        return result;
    }

    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback,String udid) {
        // The raw reply goes straight to DataCheck, which builds the returned map.
        byte[] bytes = DataSend.printerRFIDInfoGetterInstructionSend(outputStream, inputStream,callback,true);
        return DataCheck.checkPrinterRfidParameter(bytes);
    }

    /**
     * Builds a two-entry map: "rfidHistoryMetres" always holds a list, empty if nothing parsed.
     * "rfidHistoryMetresStatusCode" is 0 when at least one record parsed and -1 otherwise.
     */
    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback) {
        ArrayList<PrintingHistoryData> printingHistoryData = new ArrayList<>();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>(2);
        byte[] bytes = DataSend.printerPrintingHistorySend(outputStream, inputStream, callback,true);
        // Parsing is skipped for an empty reply, so the status code falls through to -1.
        if (bytes.length > 0) {
            printingHistoryData = DataCheck.printingHistoryData(bytes, callback, false);
        }
        if (printingHistoryData.size() > 0) {
            stringObjectHashMap.put("rfidHistoryMetresStatusCode", 0);
        }else {
            stringObjectHashMap.put("rfidHistoryMetresStatusCode", -1);
        }
        stringObjectHashMap.put("rfidHistoryMetres", printingHistoryData);
        return stringObjectHashMap;
    }

    @Override
    public String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback) {
        String result = "-1";
        byte[] bytes = DataSend.getPrinterBluetoothAddress(outputStream, inputStream, Constant.GET_PRINTER_BLUETOOTH_ADDRESS_SUCCESS_HEAD, 13, callback, false);
        // The not-supported marker is checked first and gives "-3", then the busy marker gives
        // "-2"; only after both does header parsing run, so either marker takes precedence over a
        // valid address.
        if (DataCheck.isContainData(bytes, Constant.PRINTER_NOT_SUPPORTED)) {
            return "-3";
        }
        if (DataCheck.isContainData(bytes,Constant.PRINTER_IS_BUSY)){
            return "-2";
        }
        byte[] printBluetoothAddressBytes = DataCheck.parseContainHeadData(bytes, Constant.GET_PRINTER_BLUETOOTH_ADDRESS_SUCCESS_HEAD);
        // Without the address success header the default "-1" is kept.
        if (printBluetoothAddressBytes != null) {
            result = DataCheck.checkPrinterMacAddress(printBluetoothAddressBytes);
        }
        return result;
    }

    @Override
    public int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The label type is read and returned exactly as DataSend reports it, including its error
        // codes.
        return DataSend.printerLabelGetterInstructionSend(outputStream,inputStream, Constant.GET_PRINTER_LABEL_TYPE_SUCCESS_HEAD, 8, callback,false);
    }

    @Override
    public boolean isSupportGetPrinterHistory() {
        return true;
    }

    @Override
    public boolean isSupportGetPrinterSuccessRfid() {
        return true;
    }
}
