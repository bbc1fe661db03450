/*
 * Common contract for a printer connection: open and close a socket, ask whether it is usable, and
 * get its streams. isEnabled reports whether the matching radio on the phone is switched on.
 */
package com.melbebex.www.jcprintersdk.factory;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 连接方式（蓝牙SPP、Wi-Fi TCP）的公共接口
 */
public abstract class AbstractDeviceAttributes {

    public abstract boolean createSocket();

    public abstract void closeSocket();

    public abstract boolean hasSocket();

    public abstract InputStream getInputStream();

    public abstract OutputStream getOutputStream();

    /**
     * 该连接方式的开关（蓝牙或Wi-Fi）是否打开
     */
    public abstract boolean isEnabled(Context context);
}
