/*
 * Runs the status heartbeat for one connection, on its own thread. Each second, if the shared
 * HeartBeatConstant flag is on, it sends the query frame and reads the reply. Both steps happen
 * under DataSend.sendDataLock, so they do not interleave with other writers. Each field of a valid
 * reply is compared with the last values stored in Constant, and only changed values reach the
 * callback. Three missed replies in a row, or missing streams, clear connectionStatus, end the
 * loop and fire onHeartDisConnect. setConnectionStatus(true) must be called before run starts, or
 * the loop exits at once.
 */
package com.melbebex.www.jcprintersdk.heartbeatutil;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.data.IxlebexSppPacket;
import com.melbebex.www.jcprintersdk.factory.AbstractDeviceAttributes;
import com.melbebex.www.jcprintersdk.log.PrintLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 心跳：每秒发送一次状态查询（GET_PRINTER_ADVANCED_PARAMETERS），应答数据为
 * [电量档位, 盖子(0开 1合), 纸张(0有纸 1缺纸), RFID读取(0失败 1成功), 忙闲(0空闲 1忙碌)]，
 * 状态变化时回调；连续3次无应答判为断开。
 */
public class HeartbeatThread implements Runnable {

    private static final String TAG = "HeartbeatThread";
    private static final long INTERVAL_MS = 1000;
    /**
     * Misses count only while the heartbeat flag is on. With the flag off, the count is reset.
     */
    private static final int MAX_MISSED = 3;

    private final AbstractDeviceAttributes deviceAttributes;
    private final byte[] sendData;
    private final int printerType;
    private final int connectType;
    private volatile Callback callback;
    /**
     * It is volatile because run reads it on the heartbeat thread while other threads set it, and
     * setting it false stops the loop within one interval.
     */
    private volatile boolean connectionStatus = false;

    public HeartbeatThread(AbstractDeviceAttributes deviceAttributes, Callback callback, byte[] sendData, int printerType, int connectType) {
        this.deviceAttributes = deviceAttributes;
        this.callback = callback;
        this.sendData = sendData;
        this.printerType = printerType;
        this.connectType = connectType;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setConnectionStatus(boolean connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * 心跳所见的连接状态
     */
    public boolean isConnection() {
        // Both are required: the heartbeat must still consider the link alive, and the socket must
        // still pass hasSocket.
        return connectionStatus && deviceAttributes != null && deviceAttributes.hasSocket();
    }

    @Override
    public void run() {
        int missed = 0;
        // The command byte sits at index 2 of the sent frame, and the reply's command is one
        // higher, so 0xA3 would expect 0xA4.
        byte replyCommand = (byte) (sendData[2] + 1);
        while (connectionStatus) {
            try {
                // The wait comes before each query, so the first query goes out one interval after
                // start. An interrupt ends the thread.
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
            if (!connectionStatus) {
                break;
            }
            // With the flag off, another task owns the connection. Skipped rounds do not count
            // toward a disconnect.
            if (!HeartBeatConstant.getInstance().isBeat()) {
                missed = 0;
                continue;
            }
            byte[] data = null;
            // The flag is checked again after the lock is taken, because the owner may have turned
            // it off while this thread waited.
            synchronized (DataSend.sendDataLock) {
                OutputStream outputStream = deviceAttributes.getOutputStream();
                InputStream inputStream = deviceAttributes.getInputStream();
                // An IOException leaves data null, so it counts as a miss.
                if (outputStream != null && inputStream != null && HeartBeatConstant.getInstance().isBeat()) {
                    try {
                        DataSend.writeData(outputStream, sendData);
                        data = content(DataSend.readReply(inputStream, 2000, replyCommand), replyCommand);
                    } catch (IOException e) {
                        PrintLog.error(TAG, "run", e.getMessage());
                    }
                } else if (HeartBeatConstant.getInstance().isBeat()) {
                    // Missing streams set the count to its limit, and the increment below then
                    // fires the disconnect in this same round.
                    missed = MAX_MISSED;
                } else {
                    continue;
                }
            }
            // A reply with no matching frame, or fewer than the five status bytes, is a miss.
            // Misses 1, 2 and 3 in a row trigger the disconnect on the third.
            if (data == null || data.length < 5) {
                missed++;
                if (missed >= MAX_MISSED && connectionStatus) {
                    connectionStatus = false;
                    // The callback is read once into a local, so a setCallback(null) from another
                    // thread cannot cause a null call in between.
                    Callback current = callback;
                    if (current != null) {
                        current.onHeartDisConnect();
                    }
                }
                continue;
            }
            missed = 0;
            report(data);
        }
        PrintLog.debug(TAG, "run", "heartbeat end, type " + printerType + " connectType " + connectType);
    }

    private static byte[] content(byte[] reply, byte commandWord) {
        // Returns the data of the first frame in the reply that carries the expected command, and
        // ignores any other frames. It returns null if none matches or the reply is null.
        for (IxlebexSppPacket packet : IxlebexSppPacket.parse(reply)) {
            if (packet.getCommandWord() == commandWord) {
                return packet.getData();
            }
        }
        return null;
    }

    private void report(byte[] data) {
        Callback current = callback;
        if (current == null) {
            return;
        }
        int power = data[0] & 0xFF;
        int cover = data[1] & 0xFF;
        int paper = data[2] & 0xFF;
        int rfid = data[3] & 0xFF;
        int busy = data[4] & 0xFF;
        // The last-seen values are static fields of Constant, so they are shared by every
        // heartbeat instance. A value repeated from an earlier connection fires no callback.
        if (power != Constant.lastPowerLevel) {
            Constant.lastPowerLevel = power;
            current.onElectricityChange(power);
        }
        if (cover != Constant.lastClosingState) {
            Constant.lastClosingState = cover;
            current.onCoverStatus(cover);
        }
        if (paper != Constant.lastPaperState) {
            Constant.lastPaperState = paper;
            current.onPaperStatus(paper);
        }
        if (rfid != Constant.lastRfidReadState) {
            Constant.lastRfidReadState = rfid;
            current.onRfidReadStatus(rfid);
        }
        if (busy != Constant.lastFreeOrBusy) {
            Constant.lastFreeOrBusy = busy;
            current.onPrinterIsFree(busy);
        }
    }
}
