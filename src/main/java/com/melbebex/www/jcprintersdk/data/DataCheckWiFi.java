/*
 * Forwards each check unchanged to DataCheck, so Wi-Fi replies are matched and cut by exactly the
 * same rules as Bluetooth replies.
 */
package com.melbebex.www.jcprintersdk.data;

/**
 * Wi-Fi连接的应答解析，帧格式与蓝牙相同
 */
public class DataCheckWiFi {

    public static boolean isContainData(byte[] data, byte[] target) {
        return DataCheck.isContainData(data, target);
    }

    public static boolean isContainDataHead(byte[] data, byte[] head, int length) {
        return DataCheck.isContainDataHead(data, head, length);
    }

    public static byte[] parseContainHeadData(byte[] data, byte[] head) {
        return DataCheck.parseContainHeadData(data, head);
    }
}
