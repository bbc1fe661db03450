/*
 * Opens a TCP socket to the printer IP given at construction and exposes its streams. The port
 * comes from the jcprinter.wifi.port system property, and the fields are all reset together on
 * close or failure so that hasSocket reflects a usable connection.
 */
package com.melbebex.www.jcprintersdk.factory.connecttype;

import android.content.Context;

import com.melbebex.www.jcprintersdk.factory.AbstractDeviceAttributes;
import com.melbebex.www.jcprintersdk.log.PrintConnLog;
import com.melbebex.www.jcprintersdk.util.WifiSupport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Wi-Fi连接：到打印机的TCP连接。端口取系统属性 jcprinter.wifi.port，默认9100。
 */
public class WiFiDeviceAttributes extends AbstractDeviceAttributes {

    private static final String TAG = "WiFiDeviceAttributes";
    /**
     * Limits only the connect step. No read timeout is set on the socket here.
     */
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private final String ip;
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    public WiFiDeviceAttributes(String ip) {
        this.ip = ip;
    }

    public static int getPort() {
        // The property is read on every call, so a change applies to the next createSocket.
        return Integer.getInteger("jcprinter.wifi.port", 9100);
    }

    public Socket getSocket() {
        return socket;
    }

    @Override
    public boolean createSocket() {
        try {
            // A fresh Socket is made on each call. A socket left open from an earlier call is not
            // closed first.
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, getPort()), CONNECT_TIMEOUT_MS);
            // Nagle's algorithm is turned off so that short command frames go out at once instead
            // of being held back.
            socket.setTcpNoDelay(true);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            return true;
        } catch (IOException e) {
            PrintConnLog.info(TAG, "createSocket", "连接失败 " + ip + " " + e.getMessage());
            // Resetting the fields on failure keeps hasSocket false, so callers do not use
            // half-opened streams.
            closeSocket();
            return false;
        }
    }

    @Override
    public void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // These assignments run in finally, so the fields are cleared even when close throws.
            socket = null;
            inputStream = null;
            outputStream = null;
        }
    }

    @Override
    public boolean hasSocket() {
        // Every condition must hold: the socket connected and not closed, and both streams
        // present.
        return socket != null && socket.isConnected() && !socket.isClosed() && inputStream != null && outputStream != null;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public boolean isEnabled(Context context) {
        return WifiSupport.isOpenWifi(context);
    }
}
