/*
 * Builds the Wi-Fi handshake request and hands out the fixed reply and status byte sequences from
 * Constant, through one shared instance. setIpEnd should run after a new Wi-Fi connection so that
 * connect() carries the current last IPv4 octet; until then, or when no IPv4 address is found, the
 * value 1 is sent.
 */
package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.Constant;

/**
 * Wi-Fi连接的指令集：帧格式与蓝牙相同；握手请求带上本机IP末段，打印机据此区分连接的手机
 */
public class InstructionSetWiFi {

    private static final InstructionSetWiFi INSTANCE = new InstructionSetWiFi();

    private volatile byte ipEnd = 1;

    public static InstructionSetWiFi getInstance() {
        return INSTANCE;
    }

    /**
     * 记录本机IP末段，新建Wi-Fi连接后调用
     */
    public void setIpEnd() {
        try {
            // The loop keeps the first IPv4 address it sees. A later non-loopback IPv4 address
            // replaces it if its interface name starts with wlan, or if the address kept so far is
            // not from such an interface. Later matches win, so the last non-loopback wlan address
            // is chosen when there is one.
            java.net.InetAddress local = null;
            boolean localWlan = false;
            for (java.util.Enumeration<java.net.NetworkInterface> e = java.net.NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements(); ) {
                java.net.NetworkInterface nif = e.nextElement();
                boolean wlan = nif.getName() != null && nif.getName().startsWith("wlan");
                for (java.util.Enumeration<java.net.InetAddress> a = nif.getInetAddresses(); a.hasMoreElements(); ) {
                    java.net.InetAddress address = a.nextElement();
                    if (address instanceof java.net.Inet4Address && (local == null || (!address.isLoopbackAddress() && (wlan || !localWlan)))) {
                        local = address;
                        localWlan = wlan;
                    }
                }
            }
            // If no IPv4 address exists, or a SocketException is thrown, the earlier value stays
            // as it was.
            if (local != null) {
                byte[] bytes = local.getAddress();
                // The last element of the address bytes is the final octet, for example 23 for
                // 192.168.1.23.
                ipEnd = bytes[bytes.length - 1];
            }
        } catch (java.net.SocketException ignored) {
        }
    }

    public byte[] connect() {
        // This gives an 8-byte frame, since the 7 bytes of framing hold one data byte. Its check
        // byte is the command XOR 1 XOR ipEnd.
        return IxlebexSppPacket.frame(Constant.CMD_CONNECT, new byte[]{ipEnd});
    }

    public byte[] connected() {
        return Constant.CONNECTED;
    }

    public byte[] getPrinterFreeResultSuccess() {
        return Constant.PRINTER_FREE_RESULT_SUCCESS;
    }

    public byte[] getPrinterTypeSuccessHead() {
        return Constant.GET_PRINTER_TYPE_SUCCESS_HEAD;
    }

    public byte[] getPrinterAdvancedParameters() {
        return Constant.GET_PRINTER_ADVANCED_PARAMETERS;
    }
}
