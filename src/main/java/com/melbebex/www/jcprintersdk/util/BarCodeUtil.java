/*
 * Checks barcode content through the image library and computes the check digit for UPC-A, EAN-8
 * and EAN-13.
 */
package com.melbebex.www.jcprintersdk.util;

import com.jingchen.jcimagesdk.JcImageSdkApi;

/**
 * 一维码内容检查（类型编码：20 Code128, 21 UPC-A, 22 UPC-E, 23 EAN-8, 24 EAN-13, 25 Code93, 26 Code39, 27 Codabar, 28 ITF25）
 */
public class BarCodeUtil {

    /**
     * 0为内容可用，其他为不合法
     */
    public static int barcodeFormatCheck(int type, String content) {
        return JcImageSdkApi.barcodeFormatCheck(type, content);
    }

    /**
     * 需要校验位的码制（UPC-A、EAN-8、EAN-13）返回校验位，其他返回-1
     */
    public static int getCheckNumber(int type, String content) {
        int length;
        switch (type) {
            case 21:
                length = 11;
                break;
            case 23:
                length = 7;
                break;
            case 24:
                length = 12;
                break;
            default:
                return -1;
        }
        // At least the data length of leading digits is required. Characters after them, such as a
        // supplied check digit, are ignored.
        if (content == null || content.length() < length || !content.substring(0, length).matches("\\d+")) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < length; i++) {
            // Weights alternate 3, 1 from the rightmost data digit. For EAN-8 "1234567", the sum
            // is 7·3+6+5·3+4+3·3+2+1·3 = 60, and (10-0)%10 gives 0.
            int digit = content.charAt(length - 1 - i) - '0';
            sum += (i % 2 == 0) ? digit * 3 : digit;
        }
        return (10 - sum % 10) % 10;
    }

    /**
     * 补上校验位：UPC-A、EAN-8、EAN-13只给出数据位时加上校验位，其他原样返回
     */
    public static String barcodeContentFormat(int type, String content) {
        int check = getCheckNumber(type, content);
        if (check < 0) {
            return content;
        }
        int length = type == 21 ? 11 : type == 23 ? 7 : 12;
        // Any supplied check digit is replaced, so "12345679" as EAN-8 becomes "12345670"; other
        // types come back unchanged.
        return content.substring(0, length) + check;
    }
}
