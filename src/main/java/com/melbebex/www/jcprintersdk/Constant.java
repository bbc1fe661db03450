/*
 * Holds the printer protocol's command bytes, prebuilt frames and reply heads, plus mutable status
 * shared by the SDK. The frames and heads are built once, when the class loads, through
 * IxlebexSppPacket.frame and head. A reply head is derived from its request byte plus one,
 * following the convention in the class comment. The public static fields at the end carry
 * connection and heartbeat state that any caller can read or overwrite. ErrorCode classifies the
 * SDK's internal codes, where the high byte is the public error number.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.IxlebexSppPacket;

/**
 * SDK的指令与应答常量。
 * <p>
 * 每帧的格式：0x55 0x55 | 命令字 | 数据长度 | 数据 | 校验(命令字、长度和数据的异或) | 0xAA 0xAA，
 * 见 {@link IxlebexSppPacket}。应答的命令字一般是请求命令字加1。
 */
public class Constant {

    // ---------- 命令字 ----------
    public static final byte CMD_CONNECT = (byte) 0xC0;
    /**
     * Equals CMD_CONNECT + 1, the reply to the handshake.
     */
    public static final byte CMD_CONNECT_RESULT = (byte) 0xC1;
    public static final byte CMD_GET_TYPE = 0x40;
    public static final byte CMD_GET_SOFTWARE_VERSION = 0x42;
    public static final byte CMD_GET_HARDWARE_VERSION = 0x44;
    public static final byte CMD_GET_SERIAL_NUMBER = 0x46;
    public static final byte CMD_GET_BLUETOOTH_ADDRESS = 0x48;
    public static final byte CMD_GET_ELECTRICITY = 0x4A;
    public static final byte CMD_GET_DENSITY = 0x4C;
    public static final byte CMD_SET_DENSITY = 0x4E;
    public static final byte CMD_GET_SPEED = 0x50;
    public static final byte CMD_SET_SPEED = 0x52;
    public static final byte CMD_GET_LABEL_TYPE = 0x54;
    public static final byte CMD_SET_LABEL_TYPE = 0x56;
    public static final byte CMD_GET_AUTO_SHUTDOWN = 0x58;
    public static final byte CMD_SET_AUTO_SHUTDOWN = 0x5A;
    public static final byte CMD_SET_POSITIONING_CALIBRATION = 0x5C;
    public static final byte CMD_SET_PRINT_MODE = 0x5E;
    public static final byte CMD_SET_LANGUAGE = 0x60;
    public static final byte CMD_RESET = 0x62;
    public static final byte CMD_GET_RFID = 0x64;
    public static final byte CMD_GET_RFID_SUCCESS_TIMES = 0x66;
    public static final byte CMD_GET_PRINTING_HISTORY = 0x68;
    public static final byte CMD_WRITE_RFID = 0x6C;
    public static final byte CMD_ALLOW_PRINT_CLEAR = 0x6E;
    /**
     * 蓝牙配网：[名称长度, 名称UTF-8, 密码长度, 密码UTF-8]
     */
    public static final byte CMD_SET_WIFI = 0x72;
    /**
     * 心跳：查询盖子、电量、纸张、RFID、忙闲状态
     */
    public static final byte CMD_GET_ADVANCED_PARAMETERS = 0x70;
    /**
     * 查询忙闲，应答数据 0:空闲 1:忙碌
     */
    public static final byte CMD_QUERY_FREE = (byte) 0xB0;
    /**
     * 3.0协议状态查询，应答 0xB5：[协议版本, 保留, 包大小高, 包大小低, 电量高, 电量低]
     */
    public static final byte CMD_QUERY_STATUS_V3 = (byte) 0xB4;
    /**
     * The print-flow commands start here and are sent in the order of a print job.
     */
    public static final byte CMD_PRINT_START = 0x01;
    public static final byte CMD_PAGE_START = 0x03;
    public static final byte CMD_PAGE_HEIGHT = 0x05;
    public static final byte CMD_PAGE_SIZE = 0x07;
    public static final byte CMD_PRINT_TIMES = 0x09;
    public static final byte CMD_MARGIN_TOP = 0x0B;
    public static final byte CMD_PAGE_NUMBER = 0x0D;
    public static final byte CMD_PAUSE_RESUME = 0x0F;
    public static final byte CMD_END_PAGE = (byte) 0xE3;
    public static final byte CMD_END_PRINT = (byte) 0xF3;
    public static final byte CMD_CANCEL_PRINT = (byte) 0xF5;
    /**
     * 一行点阵：[行号高, 行号低, 重复次数, 点阵字节...]
     */
    public static final byte CMD_RASTER_LINE = (byte) 0x85;
    /**
     * 空白行：[行号高, 行号低, 行数]
     */
    public static final byte CMD_BLANK_LINE = (byte) 0x84;
    /**
     * Together with CMD_FIRMWARE_DATA and CMD_FIRMWARE_END, these are the three request bytes of
     * the firmware upgrade exchange described below.
     */
    public static final byte CMD_FIRMWARE_REQUEST = (byte) 0xF0;
    /**
     * 固件升级：请求[是否主控板, 版本号] -> 0xF1 [1接受]；数据[序号(2), 数据...] -> 0xF4 [1]；结束[校验值] -> 0xF7 [1校验通过]
     */
    public static final byte CMD_FIRMWARE_DATA = (byte) 0xF2;
    public static final byte CMD_FIRMWARE_END = (byte) 0xF6;
    /**
     * 打印机上报：异常(数据为异常号)、打印进度(份数序号)、响应(1:确认 0:等待)、重置超时
     */
    public static final byte CMD_ERROR = (byte) 0xDB;
    public static final byte CMD_PROGRESS = (byte) 0xE0;
    /**
     * Has the same byte value, 0xF4, as the firmware-data acknowledgement described above.
     */
    public static final byte CMD_RESPONSE = (byte) 0xF4;
    public static final byte CMD_RESET_TIMEOUT = (byte) 0xC6;
    /**
     * 打印机对不支持的指令、忙碌时的统一应答
     */
    public static final byte CMD_UNSUPPORTED = (byte) 0xDD;

    // ---------- 整帧的请求与应答 ----------
    public static final byte[] CONNECT = IxlebexSppPacket.frame(CMD_CONNECT, new byte[]{1});
    /**
     * The four handshake replies differ only in their data byte, so a reply is told apart by
     * matching one whole frame against another.
     */
    public static final byte[] CONNECTED = IxlebexSppPacket.frame(CMD_CONNECT_RESULT, new byte[]{1});
    public static final byte[] CONNECTED_NEW = IxlebexSppPacket.frame(CMD_CONNECT_RESULT, new byte[]{2});
    public static final byte[] CONNECTED_V3 = IxlebexSppPacket.frame(CMD_CONNECT_RESULT, new byte[]{3});
    public static final byte[] FIRM_ERRORS = IxlebexSppPacket.frame(CMD_CONNECT_RESULT, new byte[]{(byte) 0xEE});
    /**
     * These two also differ only in the data byte. DataCheck.checkPrinterInfo tests them before it
     * reads any value.
     */
    public static final byte[] PRINTER_NOT_SUPPORTED = IxlebexSppPacket.frame(CMD_UNSUPPORTED, new byte[]{0});
    public static final byte[] PRINTER_IS_BUSY = IxlebexSppPacket.frame(CMD_UNSUPPORTED, new byte[]{1});
    public static final byte[] GET_PRINTER_ADVANCED_PARAMETERS = IxlebexSppPacket.frame(CMD_GET_ADVANCED_PARAMETERS, new byte[]{1});
    public static final byte[] END_PRINT = IxlebexSppPacket.frame(CMD_END_PRINT, new byte[]{1});
    public static final byte[] END_PAGE_PRINT = IxlebexSppPacket.frame(CMD_END_PAGE, new byte[]{1});
    public static final byte[] CANCEL_PRINT_JOB = IxlebexSppPacket.frame(CMD_CANCEL_PRINT, new byte[]{1});

    // ---------- 应答帧头（0x55 0x55 命令字） ----------
    public static final byte[] PRINTER_FREE_RESULT_SUCCESS = IxlebexSppPacket.head((byte) (CMD_QUERY_FREE + 1));
    public static final byte[] GET_PRINTER_TYPE_SUCCESS_HEAD = IxlebexSppPacket.head((byte) (CMD_GET_TYPE + 1));
    public static final byte[] GET_PRINTER_SOFTWARE_VERSION_SUCCESS_HEAD = IxlebexSppPacket.head((byte) (CMD_GET_SOFTWARE_VERSION + 1));
    public static final byte[] GET_PRINTER_HARDWARE_VERSION_SUCCESS_HEAD = IxlebexSppPacket.head((byte) (CMD_GET_HARDWARE_VERSION + 1));
    public static final byte[] GET_PRINTER_SERIAL_NUMBER_SUCCESS_HEAD = IxlebexSppPacket.head((byte) (CMD_GET_SERIAL_NUMBER + 1));
    public static final byte[] GET_PRINTER_BLUETOOTH_ADDRESS_SUCCESS_HEAD = IxlebexSppPacket.head((byte) (CMD_GET_BLUETOOTH_ADDRESS + 1));
    public static final byte[] GET_PRINTER_ELECTRICITY_SUCCESS_HEAD = IxlebexSppPacket.head((byte) (CMD_GET_ELECTRICITY + 1));
    public static final byte[] GET_PRINTER_DENSITY_SUCCESS_HEAD = IxlebexSppPacket.head((byte) (CMD_GET_DENSITY + 1));
    public static final byte[] GET_PRINTER_SPEED_SUCCESS_HEAD = IxlebexSppPacket.head((byte) (CMD_GET_SPEED + 1));
    public static final byte[] GET_PRINTER_LABEL_TYPE_SUCCESS_HEAD = IxlebexSppPacket.head((byte) (CMD_GET_LABEL_TYPE + 1));
    public static final byte[] GET_PRINTER_AUTO_SHUTDOWN_SUCCESS_HEAD = IxlebexSppPacket.head((byte) (CMD_GET_AUTO_SHUTDOWN + 1));
    public static final byte[] GET_PRINTER_ADVANCED_PARAMETERS_HEAD = IxlebexSppPacket.head((byte) (CMD_GET_ADVANCED_PARAMETERS + 1));
    public static final byte[] PRINTER_STATUS_ERROR_HEAD = IxlebexSppPacket.head(CMD_ERROR);
    /**
     * Written out by hand and includes the length byte 0x06, matching the six data fields listed
     * for CMD_QUERY_STATUS_V3.
     */
    public static final byte[] QUERY_PRINTER_STATUS_RECEIVE_HEAD_V3 = new byte[]{0x55, 0x55, (byte) 0xB5, 0x06};
    public static final byte[] PRINTER_PAGE_INDEX = IxlebexSppPacket.head(CMD_PROGRESS);

    // ---------- 运行状态 ----------
    /**
     * 德通打印机的关闭方式，1：切换连接时主动关闭
     */
    public static int DT_PRINTER_CLOSE_TYPE = 0;
    /**
     * 打印因打印机异常退出
     */
    public static volatile boolean isExceptionExitPrint = false;
    /**
     * 心跳上次上报的状态，-1为未知
     */
    public static int lastPowerLevel = -1;
    /**
     * Like lastPowerLevel, each of these starts at -1 until a heartbeat reports a value.
     */
    public static int lastClosingState = -1;
    public static int lastFreeOrBusy = -1;
    public static int lastRfidReadState = -1;
    public static int lastPaperState = -1;

    /**
     * SDK内部错误码：高字节是对外的错误号（回调时右移8位），低字节是细分原因
     */
    public static class ErrorCode {
        /**
         * 通讯异常（读写失败）
         */
        public static final int COMMUNICATION_EXCEPTION = 5632;
        /**
         * 等待打印机应答超时
         */
        public static final int WAIT_TIMEOUT = 5644;

        /**
         * 开盖(768)、缺纸(512)、纸张异常(2048)等可恢复的错误：打印暂停，等用户处理后继续
         */
        public static boolean isPause(int errorCode) {
            // These are exact matches, so only sub-reason 0 of each number pauses. For example,
            // 513 (0x201) does not pause.
            return errorCode == 512 || errorCode == 768 || errorCode == 2048;
        }

        /**
         * 通讯类错误(0x16xx)：连接已不可用，不再向打印机发送取消指令
         */
        public static boolean isCommunicationException(int errorCode) {
            // Compares only the high byte. 5632, 5644 and any other 0x16xx code match. Negative
            // codes never match, because the shift keeps their sign.
            return (errorCode >> 8) == (COMMUNICATION_EXCEPTION >> 8);
        }
    }
}
