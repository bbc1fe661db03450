/*
 * Frames requests with IxlebexSppPacket, writes them to the printer and collects reply bytes until
 * an awaited command word, an error frame or an unsupported frame appears. query, getConnectData,
 * sendRequest and sendWriteRFID hold sendDataLock for the whole exchange, and every other exchange
 * here goes through one of them. Getters hand back the raw reply. Setters and print steps reduce
 * the reply through firstValue to a status code, and print steps also pass it to
 * DataProcess.checkAbnormal, which may throw. HeartBeatConstant's beat flag decides whether a
 * handshake is sent at all.
 */
package com.melbebex.www.jcprintersdk.data;

import android.os.SystemClock;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.heartbeatutil.HeartBeatConstant;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 向打印机发送指令并读取应答。
 * <p>
 * 查询类方法发送一帧请求，等待应答命令字（请求命令字+1）、异常帧或不支持帧出现，返回读到的原始字节，
 * 超时返回读到的部分（可能为空）。设置类方法返回 0:成功 -1:失败或无应答 -2:打印机忙 -3:不支持。
 */
public class DataSend {

    private static final String TAG = "DataSend";

    /**
     * 同一时刻只有一个请求和应答在流上往来
     */
    public static final Object sendDataLock = new Object();
    /**
     * 取消打印时置位，等待应答的循环提前结束
     */
    public static volatile boolean sCancelJob = false;
    /**
     * 查询应答的等待时间
     */
    private static final long QUERY_TIMEOUT_MS = 3000;

    // ---------- 读写 ----------

    public static void writeData(OutputStream outputStream, byte[] data) throws IOException {
        // A null stream is reported as IOException, so callers that catch IOException treat it
        // like a broken connection.
        if (outputStream == null) {
            throw new IOException("no connection");
        }
        outputStream.write(data);
        // Flushing pushes the whole frame out before the caller starts waiting for its reply.
        outputStream.flush();
    }

    /**
     * 读满data（调用方按available分配长度）
     */
    public static int readData(InputStream inputStream, byte[] data) throws IOException {
        if (inputStream == null) {
            throw new IOException("no connection");
        }
        // A single read may return fewer bytes than asked, so this loops until data is full; a
        // negative count means end of stream, and the shorter count read so far is returned.
        int read = 0;
        while (read < data.length) {
            int n = inputStream.read(data, read, data.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return read;
    }

    private static void drain(InputStream inputStream) throws IOException {
        // Discards bytes already waiting, such as a late reply to an earlier request, so they are
        // not mistaken for the reply to the frame about to be sent.
        int available = inputStream.available();
        if (available > 0) {
            readData(inputStream, new byte[available]);
        }
    }

    /**
     * 读应答直到出现其中一个命令字的帧或超时，返回读到的全部字节
     */
    public static byte[] readReply(InputStream inputStream, long timeoutMs, byte... commandWords) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Two deadlines are kept, one on the uptime clock and one on the wall clock, and the loop
        // stops as soon as either is reached.
        long end = SystemClock.uptimeMillis() + timeoutMs;
        long endReal = System.currentTimeMillis() + timeoutMs;
        while (SystemClock.uptimeMillis() < end && System.currentTimeMillis() < endReal) {
            int available = inputStream.available();
            if (available > 0) {
                byte[] data = new byte[available];
                int n = readData(inputStream, data);
                buffer.write(data, 0, n);
                // The whole buffer is reparsed after each read, so a frame split across two reads
                // is recognized once its remainder arrives; the returned bytes also include any
                // frames received before the awaited one.
                for (IxlebexSppPacket packet : IxlebexSppPacket.parse(buffer.toByteArray())) {
                    byte cmd = packet.getCommandWord();
                    // Error and unsupported frames end the wait whatever commandWords holds, so
                    // callers see them right away instead of waiting out the timeout.
                    if (cmd == Constant.CMD_ERROR || cmd == Constant.CMD_UNSUPPORTED) {
                        return buffer.toByteArray();
                    }
                    for (byte commandWord : commandWords) {
                        if (cmd == commandWord) {
                            return buffer.toByteArray();
                        }
                    }
                }
            } else {
                try {
                    // With nothing pending, it sleeps 5 ms between polls instead of spinning.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the bytes gathered so far are returned.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        // On timeout the partial buffer is returned, which may be empty.
        return buffer.toByteArray();
    }

    /**
     * 发送一帧查询并等待应答
     */
    private static byte[] query(OutputStream outputStream, InputStream inputStream, byte commandWord, byte[] data) {
        synchronized (sendDataLock) {
            try {
                // The order drain, write, then read, all under the lock, ensures the bytes read
                // belong to this request.
                drain(inputStream);
                writeData(outputStream, IxlebexSppPacket.frame(commandWord, data));
                // The awaited reply command word is the request plus one in byte arithmetic, e.g.
                // 0x40 → 0x41, and 0xFF wraps to 0x00.
                return readReply(inputStream, QUERY_TIMEOUT_MS, (byte) (commandWord + 1));
            } catch (IOException | NullPointerException e) {
                PrintLog.error(TAG, "query", "cmd " + Integer.toHexString(commandWord & 0xFF) + " " + e.getMessage());
                // A failed exchange yields an empty array, which firstValue turns into -1.
                return new byte[0];
            }
        }
    }

    /**
     * 查询类指令的公共流程；isOpenBeat为true时应答后重新打开心跳
     */
    private static byte[] getter(OutputStream outputStream, InputStream inputStream, byte commandWord, boolean isOpenBeat) {
        // Every getter sends the single data byte 1.
        byte[] reply = query(outputStream, inputStream, commandWord, new byte[]{1});
        if (isOpenBeat) {
            // The heartbeat is switched back on after the exchange even when the reply is empty.
            HeartBeatConstant.getInstance().setBeat(true);
        }
        return reply;
    }

    /**
     * 应答帧的第一个数据字节；不支持-3，忙-2，无应答-1
     */
    private static int firstValue(byte[] reply, byte replyCommandWord) {
        // Frames are checked in arrival order and the first match decides; error frames match
        // neither test and are skipped. For example, a reply frame with data [0xC8] gives 200
        // because the byte is read unsigned, while an unsupported frame gives -2 for data [1] and
        // -3 for [0] or no data.
        for (IxlebexSppPacket packet : IxlebexSppPacket.parse(reply)) {
            if (packet.getCommandWord() == replyCommandWord && packet.getData().length > 0) {
                return packet.getData()[0] & 0xFF;
            }
            if (packet.getCommandWord() == Constant.CMD_UNSUPPORTED) {
                return packet.getData().length > 0 && packet.getData()[0] == 1 ? -2 : -3;
            }
        }
        return -1;
    }

    /**
     * 设置类指令：应答数据1为成功，0为失败
     */
    public static int setter(OutputStream outputStream, InputStream inputStream, byte commandWord, byte[] data) {
        int value = firstValue(query(outputStream, inputStream, commandWord, data), (byte) (commandWord + 1));
        // Maps the printer's 1 to 0 and its 0 to -1; -1, -2 and -3 pass through, and so does any
        // other byte, e.g. 5 is returned as 5.
        if (value == 1) {
            return 0;
        }
        return value == 0 ? -1 : value;
    }

    /**
     * 发送请求，读到响应(0xF4)、异常或超时为止，返回收到的全部帧
     */
    public static IxlebexSppPacket[] sendRequest(int timeoutTimes, OutputStream outputStream, InputStream inputStream, byte[] request) throws IOException {
        synchronized (sendDataLock) {
            // No drain happens here: request is written as given, already framed, and anything
            // still pending is read together with the reply.
            writeData(outputStream, request);
            // The wait is timeoutTimes × 300 ms, e.g. 10 gives 3000 ms.
            byte[] reply = readReply(inputStream, timeoutTimes * 300L, Constant.CMD_RESPONSE);
            return IxlebexSppPacket.parse(reply);
        }
    }

    // ---------- 连接 ----------

    /**
     * 握手：应答为CONNECTED/CONNECTED_NEW/CONNECTED_V3/FIRM_ERRORS，或忙碌时的忙闲应答
     */
    public static byte[] getConnectData(OutputStream outputStream, InputStream inputStream) {
        synchronized (sendDataLock) {
            try {
                drain(inputStream);
                writeData(outputStream, Constant.CONNECT);
                // A free/busy answer (CMD_QUERY_FREE + 1) is awaited too, so a printer that
                // answers the handshake with that frame still counts as responding.
                return readReply(inputStream, QUERY_TIMEOUT_MS, Constant.CMD_CONNECT_RESULT, (byte) (Constant.CMD_QUERY_FREE + 1));
            } catch (IOException | NullPointerException e) {
                return new byte[0];
            }
        }
    }

    /**
     * 连接是否还在：握手有应答为0，否则-1
     */
    public static int printerConnectInstructionSend(OutputStream outputStream, InputStream inputStream, Callback callback, boolean isOpenBeat) {
        if (!HeartBeatConstant.getInstance().isBeat() && !isOpenBeat) {
            // 心跳暂停时流正被打印或其他指令占用，不插入握手
            return outputStream != null && inputStream != null ? 0 : -1;
        }
        byte[] reply = getConnectData(outputStream, inputStream);
        // Any frame with either command word counts as connected; its data is not inspected.
        for (IxlebexSppPacket packet : IxlebexSppPacket.parse(reply)) {
            if (packet.getCommandWord() == Constant.CMD_CONNECT_RESULT || packet.getCommandWord() == (byte) (Constant.CMD_QUERY_FREE + 1)) {
                return 0;
            }
        }
        // onDisConnect fires only when a handshake was actually sent and neither frame came back.
        if (callback != null) {
            callback.onDisConnect();
        }
        return -1;
    }

    /**
     * 3.0协议状态：0x55 0x55 0xB5 0x06 [协议, 保留, 包大小(2), 电量(2)]
     */
    public static byte[] getPrinterStatusData(OutputStream outputStream, InputStream inputStream) {
        return query(outputStream, inputStream, Constant.CMD_QUERY_STATUS_V3, new byte[]{1});
    }

    public static boolean getPrinterQueryIsFree(OutputStream outputStream, InputStream inputStream) {
        // The printer is reported free only when the first data byte is 0; -1, -2, -3 and any
        // nonzero byte all give false.
        return firstValue(query(outputStream, inputStream, Constant.CMD_QUERY_FREE, new byte[]{1}), (byte) (Constant.CMD_QUERY_FREE + 1)) == 0;
    }

    // ---------- 查询 ----------

    public static byte[] printerTypeGetterInstructionSend(OutputStream outputStream, InputStream inputStream, byte[] head, int length, Callback callback, boolean isOpenBeat) {
        // Returns the raw reply bytes, possibly empty on timeout, for the caller to parse.
        return getter(outputStream, inputStream, Constant.CMD_GET_TYPE, isOpenBeat);
    }

    public static byte[] printerSoftWareVersionGetterInstructionSend(OutputStream outputStream, InputStream inputStream, byte[] head, int length, Callback callback, boolean isOpenBeat) {
        return getter(outputStream, inputStream, Constant.CMD_GET_SOFTWARE_VERSION, isOpenBeat);
    }

    public static byte[] printerHardWareVersionGetterInstructionSend(OutputStream outputStream, InputStream inputStream, byte[] head, int length, Callback callback, boolean isOpenBeat) {
        return getter(outputStream, inputStream, Constant.CMD_GET_HARDWARE_VERSION, isOpenBeat);
    }

    public static byte[] printerSnGetterInstructionSend(OutputStream outputStream, InputStream inputStream, byte[] head, int length, Callback callback, boolean isOpenBeat) {
        return getter(outputStream, inputStream, Constant.CMD_GET_SERIAL_NUMBER, isOpenBeat);
    }

    public static byte[] getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, byte[] head, int length, Callback callback, boolean isOpenBeat) {
        return getter(outputStream, inputStream, Constant.CMD_GET_BLUETOOTH_ADDRESS, isOpenBeat);
    }

    public static byte[] printerElectricityGetterInstructionSend(OutputStream outputStream, InputStream inputStream, byte[] head, int length, Callback callback, boolean isOpenBeat) {
        return getter(outputStream, inputStream, Constant.CMD_GET_ELECTRICITY, isOpenBeat);
    }

    public static byte[] printerAutoShutDownTimeGetterInstructionSend(OutputStream outputStream, InputStream inputStream, byte[] head, int length, Callback callback, boolean isOpenBeat) {
        return getter(outputStream, inputStream, Constant.CMD_GET_AUTO_SHUTDOWN, isOpenBeat);
    }

    public static int printerDensityGetterInstructionSend(OutputStream outputStream, InputStream inputStream, byte[] head, int length, Callback callback, boolean isOpenBeat) {
        // Returns the unsigned first data byte of the reply frame, or -1 for no reply, -2 for busy
        // and -3 for unsupported.
        return firstValue(getter(outputStream, inputStream, Constant.CMD_GET_DENSITY, isOpenBeat), (byte) (Constant.CMD_GET_DENSITY + 1));
    }

    public static int printerSpeedGetterInstructionSend(OutputStream outputStream, InputStream inputStream, byte[] head, int length, Callback callback, boolean isOpenBeat) {
        return firstValue(getter(outputStream, inputStream, Constant.CMD_GET_SPEED, isOpenBeat), (byte) (Constant.CMD_GET_SPEED + 1));
    }

    public static int printerLabelGetterInstructionSend(OutputStream outputStream, InputStream inputStream, byte[] head, int length, Callback callback, boolean isOpenBeat) {
        return firstValue(getter(outputStream, inputStream, Constant.CMD_GET_LABEL_TYPE, isOpenBeat), (byte) (Constant.CMD_GET_LABEL_TYPE + 1));
    }

    public static byte[] printerRFIDInfoGetterInstructionSend(OutputStream outputStream, InputStream inputStream, Callback callback, boolean isOpenBeat) {
        return getter(outputStream, inputStream, Constant.CMD_GET_RFID, isOpenBeat);
    }

    public static byte[] getPrinterRfidSuccessTimes(OutputStream outputStream, InputStream inputStream, Callback callback, boolean isOpenBeat) {
        return getter(outputStream, inputStream, Constant.CMD_GET_RFID_SUCCESS_TIMES, isOpenBeat);
    }

    public static byte[] printerPrintingHistorySend(OutputStream outputStream, InputStream inputStream, Callback callback, boolean isOpenBeat) {
        return getter(outputStream, inputStream, Constant.CMD_GET_PRINTING_HISTORY, isOpenBeat);
    }

    // ---------- 设置 ----------

    public static int printerDensitySetterInstructionSend(int density, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The cast keeps only the low 8 bits, so a density of 256 would be sent as 0.
        return setter(outputStream, inputStream, Constant.CMD_SET_DENSITY, new byte[]{(byte) density});
    }

    public static int printerSpeedSetterInstructionSend(int speed, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return setter(outputStream, inputStream, Constant.CMD_SET_SPEED, new byte[]{(byte) speed});
    }

    public static int printerLabelSetterInstructionSend(int labelType, OutputStream outputStream, InputStream inputStream, Callback callback, boolean isOpenBeat) {
        return setter(outputStream, inputStream, Constant.CMD_SET_LABEL_TYPE, new byte[]{(byte) labelType});
    }

    /**
     * 定位校准：负数向上，正数向下（有符号字节）
     */
    public static int printerLabelPositioningCalibrationSetterInstructionSend(int positioning, OutputStream outputStream, InputStream inputStream, Callback callback, boolean isOpenBeat) {
        // The signed value travels as one byte, e.g. -2 goes out as 0xFE.
        return setter(outputStream, inputStream, Constant.CMD_SET_POSITIONING_CALIBRATION, new byte[]{(byte) positioning});
    }

    public static int printerAutoShutDownTimeSetterInstructionSend(int level, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return setter(outputStream, inputStream, Constant.CMD_SET_AUTO_SHUTDOWN, new byte[]{(byte) level});
    }

    public static int printerModeSetterInstructionSend(int mode, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return setter(outputStream, inputStream, Constant.CMD_SET_PRINT_MODE, new byte[]{(byte) mode});
    }

    public static int printerLanguageSetterInstructionSend(int language, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return setter(outputStream, inputStream, Constant.CMD_SET_LANGUAGE, new byte[]{(byte) language});
    }

    public static int printerResetInstructionSend(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return setter(outputStream, inputStream, Constant.CMD_RESET, new byte[]{1});
    }

    /**
     * 通过蓝牙把Wi-Fi名称和密码发给打印机
     */
    public static int printerWifiSetterInstructionSend(String wifiName, String wifiPassword, OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] name = wifiName.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] password = wifiPassword.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // The 100-byte limit is checked after UTF-8 encoding, so multibyte characters count for
        // more; an over-long value returns -3 without anything being sent.
        if (name.length > 100 || password.length > 100) {
            return -3;
        }
        // Layout is [name length, name, password length, password], e.g. name "ab" and password
        // "xyz" give [2, 'a', 'b', 3, 'x', 'y', 'z'].
        byte[] data = new byte[name.length + password.length + 2];
        data[0] = (byte) name.length;
        System.arraycopy(name, 0, data, 1, name.length);
        data[name.length + 1] = (byte) password.length;
        System.arraycopy(password, 0, data, name.length + 2, password.length);
        return setter(outputStream, inputStream, Constant.CMD_SET_WIFI, data);
    }

    public static int allowPrintClearInstructionSend(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        return setter(outputStream, inputStream, Constant.CMD_ALLOW_PRINT_CLEAR, new byte[]{1});
    }

    /**
     * 写入标签RFID，0为成功
     */
    public static int sendWriteRFID(byte[] rfid, OutputStream outputStream, InputStream inputStream, PrintCallback callback) throws IOException {
        synchronized (sendDataLock) {
            // Unlike query, pending input is not drained first and an IOException reaches the
            // caller instead of becoming an empty reply.
            writeData(outputStream, IxlebexSppPacket.frame(Constant.CMD_WRITE_RFID, rfid));
            int value = firstValue(readReply(inputStream, QUERY_TIMEOUT_MS, (byte) (Constant.CMD_WRITE_RFID + 1)), (byte) (Constant.CMD_WRITE_RFID + 1));
            // Same status mapping as setter: 1 → 0, 0 → -1, other values returned unchanged.
            return value == 1 ? 0 : (value == 0 ? -1 : value);
        }
    }

    // ---------- 打印 ----------

    /**
     * 打印流程中的指令：异常帧按错误码抛出
     */
    private static int printStep(OutputStream outputStream, InputStream inputStream, byte commandWord, byte[] data) {
        byte[] reply = query(outputStream, inputStream, commandWord, data);
        // checkAbnormal runs before the value is read, so an error frame in the reply surfaces as
        // a PrinterException rather than a return code.
        DataProcess.checkAbnormal(reply);
        int value = firstValue(reply, (byte) (commandWord + 1));
        // Only a reply byte of 1 succeeds; busy (-2), unsupported (-3) and a missing reply all
        // collapse to -1.
        return value == 1 ? 0 : -1;
    }

    public static int printStartInstructionSend(OutputStream outputStream, InputStream inputStream) {
        return printStep(outputStream, inputStream, Constant.CMD_PRINT_START, new byte[]{1});
    }

    /**
     * 3.0协议开始打印，带总份数
     */
    public static int printStartInstructionSendV3(OutputStream outputStream, InputStream inputStream, int totalQuantity) {
        // The quantity is sent as two big-endian bytes, e.g. 300 → 0x01, 0x2C; values above 65535
        // lose their high bits.
        return printStep(outputStream, inputStream, Constant.CMD_PRINT_START, new byte[]{(byte) (totalQuantity >> 8), (byte) totalQuantity});
    }

    public static int printPageStartInstructionSend(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        return printStep(outputStream, inputStream, Constant.CMD_PAGE_START, new byte[]{1});
    }

    public static int printPageHeightInstructionSend(int pageHeight, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        return printStep(outputStream, inputStream, Constant.CMD_PAGE_HEIGHT, new byte[]{(byte) (pageHeight >> 8), (byte) pageHeight});
    }

    public static int sendPageSize(int pageHeight, int pageWidth, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // Defaults the quantity to one copy.
        return sendPageSize(pageHeight, pageWidth, 1, outputStream, inputStream, callback);
    }

    /**
     * 页尺寸：[高(2), 宽(2), 份数(2)]
     */
    public static int sendPageSize(int pageHeight, int pageWidth, int quantity, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        return printStep(outputStream, inputStream, Constant.CMD_PAGE_SIZE, new byte[]{(byte) (pageHeight >> 8), (byte) pageHeight,
                (byte) (pageWidth >> 8), (byte) pageWidth, (byte) (quantity >> 8), (byte) quantity});
    }

    /**
     * 本页份数；失败返回错误码5642
     */
    public static int printTimesInstructionSend(int times, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // Any failure is reported as 5642 rather than -1.
        return printStep(outputStream, inputStream, Constant.CMD_PRINT_TIMES, new byte[]{(byte) (times >> 8), (byte) times}) == 0 ? 0 : 5642;
    }

    public static int printMarginTopInstructionSend(int marginTop, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        return printStep(outputStream, inputStream, Constant.CMD_MARGIN_TOP, new byte[]{(byte) (marginTop >> 8), (byte) marginTop});
    }

    public static int printPageNumberInstructionSend(int quantityIndex, int totalQuantity, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // Four big-endian bytes give index then total, e.g. page 2 of 5 → 00 02 00 05.
        return printStep(outputStream, inputStream, Constant.CMD_PAGE_NUMBER, new byte[]{(byte) (quantityIndex >> 8), (byte) quantityIndex,
                (byte) (totalQuantity >> 8), (byte) totalQuantity});
    }

    public static int sendPauseOrResume(boolean isPause, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // Goes through setter rather than printStep, so error frames are not thrown here, and busy
        // (-2) and unsupported (-3) reach the caller.
        return setter(outputStream, inputStream, Constant.CMD_PAUSE_RESUME, new byte[]{(byte) (isPause ? 1 : 0)});
    }

    /**
     * 3.0协议：查询已打印页数，应答为状态帧
     */
    public static byte[] printWaitPageNumber(OutputStream outputStream, InputStream inputStream) {
        // Sends the same request as getPrinterStatusData; the caller reads the page count from the
        // returned status frame.
        return getPrinterStatusData(outputStream, inputStream);
    }

    public static int cancelPrintInstructionSend(OutputStream outputStream, InputStream inputStream) {
        try {
            for (IxlebexSppPacket packet : sendRequest(10, outputStream, inputStream, Constant.CANCEL_PRINT_JOB)) {
                // Success needs a response frame whose first data byte is 1; any other outcome,
                // including a timeout, falls through to -1.
                if (packet.getCommandWord() == Constant.CMD_RESPONSE && packet.getData().length > 0 && packet.getData()[0] == 1) {
                    return 0;
                }
            }
        } catch (IOException | NullPointerException e) {
            // I/O failures, including a missing stream, become a PrinterException with the
            // communication error code instead of -1.
            throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
        }
        return -1;
    }
}
