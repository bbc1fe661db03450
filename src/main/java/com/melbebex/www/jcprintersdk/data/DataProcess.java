/*
 * Turns error frames in a printer reply into exceptions while printing. The reply is split by
 * IxlebexSppPacket.parse, and the first data byte of each CMD_ERROR frame is looked up in the
 * ignore list set through setIgnoredErrors, then mapped by errorCodeOf. The first frame that is
 * not ignored and maps to a nonzero code throws JCPrinter.PrinterException, and later frames are
 * not examined.
 */
package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

/**
 * 打印过程中处理打印机上报的异常帧（命令字0xDB）
 */
public class DataProcess {

    private static volatile byte[] sIgnoredErrors = new byte[0];

    /**
     * 设置打印过程中不处理的异常号，例如打印中忽略0x0a
     */
    public static void setIgnoredErrors(byte[] ignoredErrors) {
        // Null clears the list by replacing it with an empty array, so checkAbnormal can always
        // iterate without a null check.
        sIgnoredErrors = ignoredErrors == null ? new byte[0] : ignoredErrors;
    }

    /**
     * 异常号转SDK错误码：1~8为 i<<8，0x0a为5120，0x0e为3328，0x0f为3072，其他为0（不处理）
     */
    public static int errorCodeOf(int abnormal) {
        if (abnormal >= 1 && abnormal <= 8) {
            // Shifting by 8 gives, for example, 3 → 768 and 8 → 2048.
            return abnormal << 8;
        }
        switch (abnormal) {
            case 0x0a:
                return 5120;
            case 0x0e:
                return 3328;
            case 0x0f:
                return 3072;
            default:
                return 0;
        }
    }

    /**
     * 应答中含有未被忽略的异常帧时抛出对应错误码
     */
    public static void checkAbnormal(byte[] reply) {
        for (IxlebexSppPacket packet : IxlebexSppPacket.parse(reply)) {
            if (packet.getCommandWord() != Constant.CMD_ERROR || packet.getData().length == 0) {
                continue;
            }
            byte abnormal = packet.getData()[0];
            boolean ignored = false;
            for (byte b : sIgnoredErrors) {
                if (b == abnormal) {
                    ignored = true;
                    break;
                }
            }
            int code = errorCodeOf(abnormal & 0xFF);
            if (!ignored && code != 0) {
                // Codes up to 2048 come only from abnormal values 1 to 8, so only those set
                // isExceptionExitPrint before throwing; 5120, 3328 and 3072 throw without setting
                // it.
                if (code <= 2048) {
                    Constant.isExceptionExitPrint = true;
                }
                throw new JCPrinter.PrinterException(code);
            }
        }
    }
}
