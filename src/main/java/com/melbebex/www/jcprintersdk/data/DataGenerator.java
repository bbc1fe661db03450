/*
 * Builds byte frames through IxlebexSppPacket.frame for error replies and firmware update
 * requests, and computes the CRC32 checksum string of firmware data.
 */
package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.Constant;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * 生成指令：异常应答、固件升级请求、固件校验值
 */
public class DataGenerator {

    /**
     * 打印机上报异常号abnormal时发来的整帧
     */
    public static byte[] generateAbnormalResponse(int abnormal) {
        // Only the low 8 bits of abnormal are sent, so 0x10A goes out as 0x0A.
        return IxlebexSppPacket.frame(Constant.CMD_ERROR, new byte[]{(byte) abnormal});
    }

    /**
     * 固件升级请求：[是否主控板(1/0), 目标版本号ASCII...]，版本号为空时返回null
     */
    public static byte[] generateUpdateFirmwareInstruction(boolean isMainControlPanel, String deviceVersion) {
        if (deviceVersion == null || deviceVersion.trim().isEmpty()) {
            return null;
        }
        // The version is trimmed before encoding, so " 1.2 " for the main board becomes data [1,
        // '1', '.', '2']; characters outside ASCII are replaced by '?' when encoded.
        byte[] version = deviceVersion.trim().getBytes(StandardCharsets.US_ASCII);
        byte[] data = new byte[version.length + 1];
        data[0] = (byte) (isMainControlPanel ? 1 : 0);
        System.arraycopy(version, 0, data, 1, version.length);
        return IxlebexSppPacket.frame(Constant.CMD_FIRMWARE_REQUEST, data);
    }

    /**
     * 固件文件的CRC32校验值，8位大写十六进制
     */
    public static String generateCyclicRedundancyCheckValue(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data, 0, data.length);
        // %08X zero-pads to eight uppercase hex digits, e.g. a checksum of 0x1A2B becomes
        // "00001A2B".
        return String.format(Locale.US, "%08X", crc32.getValue());
    }
}
