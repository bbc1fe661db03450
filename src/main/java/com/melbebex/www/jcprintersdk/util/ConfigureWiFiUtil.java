/*
 * Sends Wi-Fi credentials to a printer by repeated UDP broadcast until the printer replies with
 * the expected acknowledgement, 10 seconds pass, or destroyLibScanNet cancels. The active socket
 * is kept in sclib, so another thread can cancel: closing it ends the loop or breaks a blocked
 * receive. The finally block always closes the socket, whether the call succeeds, times out or
 * fails.
 */
package com.melbebex.www.jcprintersdk.util;

import android.app.Application;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * 配网：把Wi-Fi名称和密码广播给打印机（UDP，地址和端口同局域网搜索的设置），
 * 打印机回复 "JCPRINTER_WIFI_OK:设备名"。
 * 返回 1:打印机已收到（由调用方在局域网中确认） 2:没有回复 3:发送失败 4:参数错误
 */
public class ConfigureWiFiUtil {

    /**
     * Only ever set to true here; nothing in this class resets it.
     */
    public static volatile boolean isConfigurationSuccess = false;

    private static final ConfigureWiFiUtil INSTANCE = new ConfigureWiFiUtil();
    private static final long TIMEOUT_MS = 10000;

    /**
     * Non-null only while configDevice runs. Nulling it is the cancel signal the loop checks.
     */
    private volatile DatagramSocket sclib;

    public static ConfigureWiFiUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 正在配网时的连接，没有时为null
     */
    public DatagramSocket getSclib() {
        return sclib;
    }

    public void destroyLibScanNet() {
        DatagramSocket socket = sclib;
        sclib = null;
        if (socket != null) {
            socket.close();
        }
    }

    public int configDevice(Application application, String wifiName, String wifiPassword, String deviceName) {
        // The password may be empty. A null deviceName is not rejected; concatenation turns it
        // into the text "null".
        if (wifiName == null || wifiName.isEmpty() || wifiPassword == null) {
            return 4;
        }
        String request = "JCPRINTER_WIFI:" + deviceName + "\n" + wifiName + "\n" + wifiPassword;
        String expected = "JCPRINTER_WIFI_OK:" + deviceName;
        try {
            DatagramSocket socket = new DatagramSocket();
            sclib = socket;
            socket.setBroadcast(true);
            // Each pass resends the request and then waits up to 500 ms, so a silent printer gets
            // about 20 requests in 10 seconds.
            socket.setSoTimeout(500);
            InetAddress address = InetAddress.getByName(System.getProperty("jcprinter.udp.host", "255.255.255.255"));
            int port = Integer.getInteger("jcprinter.udp.port", 3000);
            byte[] data = request.getBytes(StandardCharsets.UTF_8);
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            byte[] buffer = new byte[256];
            while (sclib != null && System.currentTimeMillis() < end) {
                socket.send(new DatagramPacket(data, data.length, address, port));
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // Only an exact match for this device counts. Any other reply is ignored, and the
                // request is sent again.
                if (expected.equals(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8))) {
                    isConfigurationSuccess = true;
                    return 1;
                }
            }
            return 2;
        } catch (IOException e) {
            // Closing the socket from destroyLibScanNet throws here. That case is reported as no
            // reply (2); any other I/O error is a send failure (3).
            return sclib == null ? 2 : 3;
        } finally {
            // Runs on every path, so the socket is closed and sclib cleared even after success.
            destroyLibScanNet();
        }
    }
}
