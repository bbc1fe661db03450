/*
 * Wi-Fi counterpart of DataSend in which only the handshake frame differs: it comes from
 * InstructionSetWiFi and is exchanged under DataSend.sendDataLock, with a 3000 ms wait for the
 * same reply command words. The other two methods pass their arguments straight to DataSend, so
 * its heartbeat rule, parsing and status codes apply unchanged.
 */
package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.callback.Callback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wi-Fi连接的发送：握手用Wi-Fi指令集，其余与蓝牙相同
 */
public class DataSendWiFi {

    public static byte[] getConnectData(OutputStream outputStream, InputStream inputStream) {
        synchronized (DataSend.sendDataLock) {
            try {
                // Written without first discarding pending input, so any stale bytes end up at the
                // front of the returned reply.
                DataSend.writeData(outputStream, InstructionSetWiFi.getInstance().connect());
                return DataSend.readReply(inputStream, 3000, Constant.CMD_CONNECT_RESULT, (byte) (Constant.CMD_QUERY_FREE + 1));
            } catch (IOException | NullPointerException e) {
                return new byte[0];
            }
        }
    }

    public static int printerConnectInstructionSend(OutputStream outputStream, InputStream inputStream, Callback callback, boolean isOpenBeat) {
        return DataSend.printerConnectInstructionSend(outputStream, inputStream, callback, isOpenBeat);
    }

    public static byte[] printerTypeGetterInstructionSend(OutputStream outputStream, InputStream inputStream, byte[] head, int length, Callback callback, boolean isOpenBeat) {
        return DataSend.printerTypeGetterInstructionSend(outputStream, inputStream, head, length, callback, isOpenBeat);
    }
}
