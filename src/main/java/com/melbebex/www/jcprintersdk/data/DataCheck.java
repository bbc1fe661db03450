/*
 * Parses printer reply bytes into values and waits for the printer's acknowledgements during
 * printing. Parsers either find a frame head inside the raw bytes with
 * DataResloveUtil.getByteIndexOf, or split the bytes into packets with IxlebexSppPacket.parse and
 * take a packet's data. On a missing, short or refused reply they return sentinels (-1, -2, -3,
 * "-1", "", or an empty list) instead of throwing. The print-flow methods write under
 * DataSend.sendDataLock, then read replies through DataSend.readReply until an 0xF4 packet with
 * data byte 1 arrives or the deadline passes. Each reply first goes through
 * DataProcess.checkAbnormal, and I/O failures become a PrinterException with
 * COMMUNICATION_EXCEPTION.
 */
package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 解析打印机应答（帧格式见 {@link IxlebexSppPacket}）
 */
public class DataCheck {

    /**
     * 应答中是否含有整段target
     */
    public static boolean isContainData(byte[] data, byte[] target) {
        return DataResloveUtil.getByteIndexOf(data, target) != -1;
    }

    /**
     * 应答中是否含有帧头head，且从帧头起至少有length个字节
     */
    public static boolean isContainDataHead(byte[] data, byte[] head, int length) {
        int index = DataResloveUtil.getByteIndexOf(data, head);
        // The length is counted from the head's start. For example, 10 bytes with the head at
        // index 3 leave 7 bytes, so a length of 8 fails.
        return index != -1 && data.length - index >= length;
    }

    /**
     * 返回从帧头起的一整帧，没有该帧头或帧不完整时返回null
     */
    public static byte[] parseContainHeadData(byte[] data, byte[] head) {
        int index = DataResloveUtil.getByteIndexOf(data, head);
        if (index == -1) {
            return null;
        }
        // Only the first occurrence of the head is examined. A non-positive length from
        // frameLength means the frame there is incomplete.
        int length = IxlebexSppPacket.frameLength(data, index, data.length - index);
        if (length <= 0) {
            return null;
        }
        byte[] frame = new byte[length];
        System.arraycopy(data, index, frame, 0, length);
        return frame;
    }

    /**
     * 帧的数据部分
     */
    private static byte[] content(byte[] frame) {
        IxlebexSppPacket[] packets = IxlebexSppPacket.parse(frame);
        // Never returns null, so callers only need to check the length.
        return packets.length == 0 ? new byte[0] : packets[0].getData();
    }

    /**
     * Scans every packet and returns the data of the first one with this command word. It returns
     * null when none matches, which keeps "no such reply" apart from empty data.
     */
    private static byte[] content(byte[] reply, byte commandWord) {
        for (IxlebexSppPacket packet : IxlebexSppPacket.parse(reply)) {
            if (packet.getCommandWord() == commandWord) {
                return packet.getData();
            }
        }
        return null;
    }

    /**
     * 机型：两字节大端
     */
    public static int checkPrinterType(byte[] frame) {
        byte[] data = content(frame);
        if (data.length < 2) {
            return -1;
        }
        // Masking stops sign extension. For example, {0x01, 0x02} gives 258, and 0x80 counts as
        // 128 rather than -128.
        return ((data[0] & 0xFF) << 8) + (data[1] & 0xFF);
    }

    /**
     * 版本号 [主, 次] -> "主.次"，次版本两位
     */
    public static String checkPrinterSoftWareVersion(byte[] frame, boolean isTwoDecimal) {
        return version(content(frame), isTwoDecimal);
    }

    public static String checkPrinterHardWareVersion(byte[] frame, boolean isTwoDecimal) {
        return version(content(frame), isTwoDecimal);
    }

    private static String version(byte[] data, boolean isTwoDecimal) {
        if (data.length < 2) {
            return "-1";
        }
        // {1, 5} gives "1.05" with two decimals and "1.5" without. {1, 12} gives "1.12" either
        // way.
        return String.format(Locale.US, isTwoDecimal ? "%d.%02d" : "%d.%d", data[0] & 0xFF, data[1] & 0xFF);
    }

    /**
     * 序列号：ASCII；isAscii为false时按十六进制输出
     */
    public static String checkPrinterSn(byte[] frame, boolean isAscii) {
        byte[] data = content(frame);
        if (data.length == 0) {
            return "-1";
        }
        if (isAscii) {
            // trim also strips NUL and other control characters at the ends, which pad fixed-width
            // serials.
            return new String(data, StandardCharsets.US_ASCII).trim();
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // Two uppercase hex digits per byte. For example, {0x0A, 0xFF} gives "0AFF".
            builder.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * 序列号按ASCII读取，不足minLength个字节时返回"-1"
     */
    public static String checkPrinterSn(byte[] frame, int minLength) {
        // The length check counts raw data bytes before trimming, so padding counts toward
        // minLength.
        if (content(frame).length < minLength) {
            return "-1";
        }
        return checkPrinterSn(frame, true);
    }

    public static String checkPrinterMacAddress(byte[] frame) {
        byte[] data = content(frame);
        // Only the first six bytes are used, and any extra bytes are ignored.
        if (data.length < 6) {
            return "-1";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(String.format(Locale.US, "%02X", data[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * 单值信息：infoType 6为自动关机档位，9为电量档位；不支持-3，忙-2，无应答-1
     */
    public static int checkPrinterInfo(int infoType, byte[] reply) {
        // Any infoType other than 6 is read as the electricity reply. The cast is needed because
        // adding 1 promotes the byte to int.
        byte commandWord = (byte) ((infoType == 6 ? Constant.CMD_GET_AUTO_SHUTDOWN : Constant.CMD_GET_ELECTRICITY) + 1);
        // The refusal frames are checked first and can sit anywhere in the reply, so a busy or
        // unsupported answer wins over any value packet.
        if (isContainData(reply, Constant.PRINTER_NOT_SUPPORTED)) {
            return -3;
        }
        if (isContainData(reply, Constant.PRINTER_IS_BUSY)) {
            return -2;
        }
        byte[] data = content(reply, commandWord);
        if (data == null || data.length == 0) {
            return -1;
        }
        // Only the first data byte is read, as an unsigned 0-255 level.
        return data[0] & 0xFF;
    }

    /**
     * RFID信息：[状态, UUID(8), 总长(2), 已用(2), 耗材类型, 条码长度, 条码, 批次长度, 批次]
     */
    public static HashMap<String, Object> checkPrinterRfidParameter(byte[] reply) {
        // Sized for the seven keys that every path puts into the map.
        HashMap<String, Object> hashMap = new HashMap<>(7);
        byte[] data = content(reply, (byte) (Constant.CMD_GET_RFID + 1));
        // 14 bytes cover the fixed fields: state, the 8-byte UUID, two 2-byte lengths and the
        // type. A shorter reply gets empty strings and -1. Its state is -3 only when the reply
        // contains the unsupported frame.
        if (data == null || data.length < 14) {
            hashMap.put("RfidUuid", "");
            hashMap.put("RfidBarCode", "");
            hashMap.put("RfidBatchSerialNumber", "");
            hashMap.put("RfidAllPaperMetres", -1);
            hashMap.put("RfidUsedPaperMetres", -1);
            hashMap.put("RfidConsumablesType", -1);
            hashMap.put("RfidDefaultState", isContainData(reply, Constant.PRINTER_NOT_SUPPORTED) ? -3 : -1);
            return hashMap;
        }
        StringBuilder uuid = new StringBuilder();
        // Bytes 1 to 8 become a 16-character hex UUID.
        for (int i = 1; i < 9; i++) {
            uuid.append(String.format(Locale.US, "%02X", data[i] & 0xFF));
        }
        // The barcode part is optional. Its declared length is clamped to the bytes present. For
        // example, a 20-byte reply declaring 10 reads only 5 bytes.
        int barCodeLength = data.length > 14 ? data[14] & 0xFF : 0;
        String barCode = data.length > 15 ? new String(data, 15, Math.min(barCodeLength, data.length - 15), StandardCharsets.US_ASCII) : "";
        // The offset uses the declared barcode length, not the clamped one. In the example above
        // it lands at 25, past the end, so the serial stays "".
        int serialOffset = 15 + barCodeLength;
        String serial = "";
        if (serialOffset < data.length) {
            int serialLength = data[serialOffset] & 0xFF;
            // The serial length is clamped the same way. A length byte that is the last byte of
            // the reply yields "".
            serial = new String(data, serialOffset + 1, Math.min(serialLength, data.length - serialOffset - 1), StandardCharsets.US_ASCII);
        }
        hashMap.put("RfidDefaultState", data[0] & 0xFF);
        hashMap.put("RfidUuid", uuid.toString());
        // Both paper lengths are read as big-endian 16-bit values.
        hashMap.put("RfidAllPaperMetres", ((data[9] & 0xFF) << 8) + (data[10] & 0xFF));
        hashMap.put("RfidUsedPaperMetres", ((data[11] & 0xFF) << 8) + (data[12] & 0xFF));
        hashMap.put("RfidConsumablesType", data[13] & 0xFF);
        hashMap.put("RfidBarCode", barCode);
        hashMap.put("RfidBatchSerialNumber", serial);
        return hashMap;
    }

    /**
     * RFID读取次数：[状态, 总次数(2), 成功次数(2)]
     */
    public static HashMap<String, Object> getPrinterRfidSuccessTimes(byte[] reply) {
        HashMap<String, Object> hashMap = new HashMap<>(3);
        byte[] data = content(reply, (byte) (Constant.CMD_GET_RFID_SUCCESS_TIMES + 1));
        // Five bytes are needed for the state and the two 16-bit counters. Otherwise every key is
        // -1.
        if (data == null || data.length < 5) {
            hashMap.put("RfidDefaultState", -1);
            hashMap.put("RfidReadTotalNumber", -1);
            hashMap.put("RfidReadSuccessNumber", -1);
            return hashMap;
        }
        hashMap.put("RfidDefaultState", data[0] & 0xFF);
        hashMap.put("RfidReadTotalNumber", ((data[1] & 0xFF) << 8) + (data[2] & 0xFF));
        hashMap.put("RfidReadSuccessNumber", ((data[3] & 0xFF) << 8) + (data[4] & 0xFF));
        return hashMap;
    }

    /**
     * 打印历史：每条 [UUID(8), 已打印长度(2，单位0.1米)]
     */
    public static ArrayList<PrintingHistoryData> printingHistoryData(byte[] reply, Callback callback, boolean isOpenBeat) {
        ArrayList<PrintingHistoryData> list = new ArrayList<>();
        byte[] data = content(reply, (byte) (Constant.CMD_GET_PRINTING_HISTORY + 1));
        if (data == null) {
            return list;
        }
        // Only whole ten-byte records are read. For example, 25 bytes give two records, and the
        // last 5 bytes are ignored.
        for (int i = 0; i + 10 <= data.length; i += 10) {
            StringBuilder uuid = new StringBuilder();
            for (int j = i; j < i + 8; j++) {
                uuid.append(String.format(Locale.US, "%02X", data[j] & 0xFF));
            }
            // The big-endian value is in tenths of a metre. For example, 0x01 0x2C is 300, which
            // gives 30.0 metres.
            float metres = (((data[i + 8] & 0xFF) << 8) + (data[i + 9] & 0xFF)) / 10f;
            list.add(new PrintingHistoryData(uuid.toString(), metres));
        }
        return list;
    }

    // ---------- 打印流程 ----------

    /**
     * 等待响应帧(0xF4)：1确认返回1，超时返回-1；期间的异常帧按错误码抛出，0表示等待
     */
    private static int waitResponse(InputStream inputStream, long timeoutMs) {
        // The deadline is fixed once, so replies that do not qualify do not extend the wait.
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (System.currentTimeMillis() < end) {
                // Only waits longer than one second stop on cancel. A wait of 1000 ms or less
                // ignores sCancelJob.
                if (DataSend.sCancelJob && timeoutMs > 1000) {
                    return -1;
                }
                // Each read gets the time that remains, but never less than 1 ms.
                byte[] reply = DataSend.readReply(inputStream, Math.max(1, end - System.currentTimeMillis()), Constant.CMD_RESPONSE);
                // Runs before the acknowledgement scan, so an error report in the same read is
                // handled before any acknowledgement.
                DataProcess.checkAbnormal(reply);
                for (IxlebexSppPacket packet : IxlebexSppPacket.parse(reply)) {
                    // Data byte 0, meaning wait, is skipped, and the loop keeps reading until the
                    // deadline.
                    if (packet.getCommandWord() == Constant.CMD_RESPONSE && packet.getData().length > 0 && packet.getData()[0] == 1) {
                        return 1;
                    }
                }
            }
        } catch (IOException | NullPointerException e) {
            // A null stream or a failed read both become a communication error, not a timeout.
            throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
        }
        return -1;
    }

    /**
     * 每发完200行，等打印机确认收到
     */
    public static boolean printCheckData200(OutputStream outputStream, InputStream inputStream, int blockIndex, boolean isIdle) {
        // Waits up to 5 seconds and returns true only on an acknowledgement.
        return waitResponse(inputStream, 5000) == 1;
    }

    /**
     * 3.0协议：数据块确认，1成功，-1超时
     */
    public static int printCheckDataDataResend(OutputStream outputStream, InputStream inputStream, int line, boolean isIdle) {
        // Passes through waitResponse's 1 or -1 after a 3-second wait.
        return waitResponse(inputStream, 3000);
    }

    /**
     * Holding the lock across the write and the wait keeps other users of sendDataLock from
     * sending until this acknowledgement arrives or times out. It returns 0 on acknowledgement and
     * -1 otherwise. The 1000L keeps the millisecond product in long.
     */
    private static int sendAndWait(byte[] request, int timeoutSeconds, OutputStream outputStream, InputStream inputStream) {
        synchronized (DataSend.sendDataLock) {
            try {
                DataSend.writeData(outputStream, request);
            } catch (IOException | NullPointerException e) {
                throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
            }
            return waitResponse(inputStream, timeoutSeconds * 1000L) == 1 ? 0 : -1;
        }
    }

    /**
     * 页结束，等打印机确认
     */
    public static int checkEndPage(int timeoutSeconds, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // A PrinterException from the write or the wait reaches the caller, unlike in checkEndJob.
        return sendAndWait(Constant.END_PAGE_PRINT, timeoutSeconds, outputStream, inputStream);
    }

    /**
     * 任务结束，等打印机确认
     */
    public static int checkEndJob(int timeoutSeconds, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        try {
            return sendAndWait(Constant.END_PRINT, timeoutSeconds, outputStream, inputStream);
        } catch (JCPrinter.PrinterException e) {
            return -1;
        }
    }
}
