/*
 * Reads the text replies of command-type printers as decimal numbers, with the same parsing for
 * density, speed and label type.
 */
package com.melbebex.www.jcprintersdk.data;

import java.nio.charset.StandardCharsets;

/**
 * 指令型打印机的应答解析：去掉CRLF后的十进制数字，不是数字时为-1
 */
public class DataCheckWithCommand {

    private static int number(byte[] data) {
        try {
            // trim strips the CRLF and spaces before parsing, so "12\r\n" gives 12; a bare "\r\n"
            // or a non-numeric reply such as "OK" fails to parse and gives -1.
            return Integer.parseInt(new String(data, StandardCharsets.US_ASCII).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int checkPrinterDensity(byte[] data) {
        return number(data);
    }

    public static int checkPrinterSpeed(byte[] data) {
        return number(data);
    }

    public static int checkPrinterLabelType(byte[] data) {
        return number(data);
    }
}
