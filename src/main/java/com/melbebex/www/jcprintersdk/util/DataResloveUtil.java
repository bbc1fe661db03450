/*
 * Finds where a byte pattern starts inside a buffer by a plain sliding comparison.
 */
package com.melbebex.www.jcprintersdk.util;

/**
 * 在应答数据中查找字节序列
 */
public class DataResloveUtil {

    /**
     * target在source中第一次出现的位置，没有时返回-1
     */
    public static int getByteIndexOf(byte[] source, byte[] target) {
        if (source == null || target == null || target.length == 0 || source.length < target.length) {
            return -1;
        }
        // Starts stop at source.length - target.length: a 3-byte target in a 5-byte source is
        // tried at 0, 1 and 2.
        for (int i = 0; i <= source.length - target.length; i++) {
            int j = 0;
            while (j < target.length && source[i + j] == target[j]) {
                j++;
            }
            if (j == target.length) {
                return i;
            }
        }
        return -1;
    }
}
