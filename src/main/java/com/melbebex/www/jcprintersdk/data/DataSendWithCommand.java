/*
 * Sends text commands to command-type printers under DataSend.sendDataLock and collects the reply
 * byte by byte until CRLF. A request is resent up to three times, each with a 1000 ms window. When
 * all attempts fail, the bare CRLF fallback is returned, which DataCheckWithCommand reads as -1
 * and getPrinterState reads as not connected.
 */
package com.melbebex.www.jcprintersdk.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 指令型打印机的收发：应答以CRLF结束
 */
public class DataSendWithCommand {

    private static final int REPEAT_TIMES = 3;
    private static final long TIMEOUT_MS = 1000;

    /**
     * 只发送，不等应答
     */
    public static void repeatRequestAndTimeout(OutputStream outputStream, byte[] request) {
        synchronized (DataSend.sendDataLock) {
            try {
                // Write errors and a missing stream are swallowed, so the caller gets no signal
                // that the command was not delivered.
                DataSend.writeData(outputStream, request);
            } catch (IOException | NullPointerException ignored) {
            }
        }
    }

    /**
     * 发送并读到CRLF为止，超时重发，最多3次；没有应答时返回CRLF
     */
    public static byte[] repeatRequestAndTimeout(OutputStream outputStream, InputStream inputStream, byte[] request) {
        synchronized (DataSend.sendDataLock) {
            for (int i = 0; i < REPEAT_TIMES; i++) {
                try {
                    DataSend.writeData(outputStream, request);
                    // A fresh buffer for each attempt drops any partial reply left over from the
                    // previous attempt.
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    long end = System.currentTimeMillis() + TIMEOUT_MS;
                    while (System.currentTimeMillis() < end) {
                        if (inputStream.available() > 0) {
                            int b = inputStream.read();
                            reply.write(b);
                            byte[] bytes = reply.toByteArray();
                            // Returns at the first CRLF, so each call consumes exactly one reply
                            // line.
                            if (bytes.length >= 2 && bytes[bytes.length - 2] == '\r' && bytes[bytes.length - 1] == '\n') {
                                return bytes;
                            }
                        } else {
                            Thread.sleep(5);
                        }
                    }
                } catch (IOException | NullPointerException e) {
                    // An I/O failure or null stream stops the retries at once instead of
                    // resending.
                    break;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return new byte[]{'\r', '\n'};
        }
    }

    /**
     * 状态查询有应答即为已连接
     */
    public static boolean getPrinterState(OutputStream outputStream, InputStream inputStream) {
        // Any reply longer than the two-byte CRLF counts as connected, so a printer that answers
        // with only CRLF looks the same as no answer.
        return repeatRequestAndTimeout(outputStream, inputStream, DataGeneratorWithCommand.generateGetPrinterStateInstruction()).length > 2;
    }
}
