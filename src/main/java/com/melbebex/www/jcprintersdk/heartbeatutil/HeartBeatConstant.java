/*
 * Process-wide flag shared by the heartbeat thread and by code that takes over the connection. It
 * starts false, so the heartbeat sends nothing until something sets it true.
 */
package com.melbebex.www.jcprintersdk.heartbeatutil;

/**
 * 心跳开关：其他指令占用连接时关闭，结束后打开
 */
public class HeartBeatConstant {

    private static final HeartBeatConstant INSTANCE = new HeartBeatConstant();

    private volatile boolean isBeat = false;

    public static HeartBeatConstant getInstance() {
        return INSTANCE;
    }

    public boolean isBeat() {
        return isBeat;
    }

    public void setBeat(boolean beat) {
        isBeat = beat;
    }
}
