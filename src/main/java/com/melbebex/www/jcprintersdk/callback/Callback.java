/*
 * Receives connection events and heartbeat status. Each status comes through its own method as a
 * plain int, so the implementer decides how to react to every change.
 */
package com.melbebex.www.jcprintersdk.callback;

/**
 * 打印机连接与状态回调：连接结果、心跳上报的盖子、电量、纸张、RFID和忙闲状态
 */
public interface Callback {

    void onConnectSuccess(String address, int type);

    void onDisConnect();

    /**
     * 心跳读不到打印机应答时回调
     */
    void onHeartDisConnect();

    void onElectricityChange(int electricity);

    void onCoverStatus(int coverStatus);

    void onPaperStatus(int paperState);

    void onRfidReadStatus(int rfidStatus);

    void onPrinterIsFree(int idle);

    /**
     * 握手应答为固件异常时，连接成功后回调
     */
    void onFirmErrors();
}
