/*
 * Searches the local network over UDP for up to durationMs. It broadcasts the search text about
 * once a second and listens between sends for replies that start with the answer prefix. Each
 * valid reply becomes a PrinterDevice, built from the sender's IP and the Wi-Fi port, and is added
 * to the caller's list unless an equal one is already there. setStop or the deadline ends the
 * loop, and the socket closes on exit.
 */
package com.melbebex.www.jcprintersdk.search;

import com.melbebex.www.jcprintersdk.bean.PrinterDevice;
import com.melbebex.www.jcprintersdk.factory.connecttype.WiFiDeviceAttributes;
import com.melbebex.www.jcprintersdk.log.PrintConnLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 局域网搜索：每秒广播一次 "JCPRINTER_SEARCH"，打印机回复 "JCPRINTER:设备名"（可带换行和蓝牙地址），
 * 收到的设备（发送方IP）加入列表。广播地址取系统属性 jcprinter.udp.host（默认255.255.255.255），
 * 端口取 jcprinter.udp.port（默认3000）。
 */
public class SendUdpRunnable implements Runnable {

    private static final String TAG = "SendUdpRunnable";
    public static final String SEARCH = "JCPRINTER_SEARCH";
    public static final String ANSWER_PREFIX = "JCPRINTER:";

    private final long durationMs;
    private final List<PrinterDevice> devices;
    /**
     * Volatile so that setStop from another thread is seen. The loop ends within about one 200 ms
     * receive timeout.
     */
    private volatile boolean stop = false;

    public SendUdpRunnable(long durationMs, List<PrinterDevice> devices) {
        this.durationMs = durationMs;
        this.devices = devices;
    }

    public void setStop() {
        stop = true;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + durationMs;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            // The short timeout lets the loop check stop, the deadline and the next send time
            // between replies.
            socket.setSoTimeout(200);
            InetAddress address = InetAddress.getByName(System.getProperty("jcprinter.udp.host", "255.255.255.255"));
            int port = Integer.getInteger("jcprinter.udp.port", 3000);
            byte[] search = SEARCH.getBytes(StandardCharsets.US_ASCII);
            // Starting at 0 sends the first broadcast on the first pass.
            long nextSend = 0;
            // Replies longer than 256 bytes are truncated to this buffer.
            byte[] buffer = new byte[256];
            while (!stop && System.currentTimeMillis() < end) {
                if (System.currentTimeMillis() >= nextSend) {
                    socket.send(new DatagramPacket(search, search.length, address, port));
                    nextSend = System.currentTimeMillis() + 1000;
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                String answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!answer.startsWith(ANSWER_PREFIX)) {
                    continue;
                }
                // Splits at the first newline only. "JCPRINTER:Label1\nabc" gives the name
                // "Label1" and the extra field "abc"; with no newline, the extra field is "".
                String[] fields = answer.substring(ANSWER_PREFIX.length()).split("\n", 2);
                // The port comes from WiFiDeviceAttributes, not from the reply's source port.
                PrinterDevice device = new PrinterDevice(fields[0], packet.getAddress().getHostAddress(), WiFiDeviceAttributes.getPort(),
                        fields.length > 1 ? fields[1] : "");
                // Locks on the list so readers holding the same lock see whole updates. Duplicates
                // are found with PrinterDevice.equals.
                synchronized (devices) {
                    if (!devices.contains(device)) {
                        devices.add(device);
                    }
                }
            }
        } catch (IOException e) {
            // Any I/O error ends the search; devices already added stay in the list.
            PrintConnLog.info(TAG, "run", e.getMessage());
        }
    }
}
