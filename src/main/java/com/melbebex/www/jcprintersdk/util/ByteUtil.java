package com.melbebex.www.jcprintersdk.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers converting between ints, hex strings, bit strings and byte arrays; bytes are read
 * as unsigned wherever they are masked with 0xFF.
 */
public class ByteUtil {

    private static final int SPLIT_LENGTH = 8;

    /**
     * 通过整数十进制转16进制
     *
     * @param intBit 整数十进制
     */
    public static byte[] getHexByOctal(int intBit) {
        String hexStr = Integer.toHexString(intBit);
        // Pads to an even digit count so each pair maps to one byte, e.g. 300 -> "12c" -> "012c"
        // -> {0x01, 0x2C}; 0 gives {0x00}, and a negative int gives four bytes.
        if (hexStr.length() % 2 != 0) {
            hexStr = "0" + hexStr;
        }

        int byteLen = hexStr.length() / 2;
        byte[] result = new byte[byteLen];

        String subStr;

        for (int i = 0; i < byteLen; i++) {
            subStr = hexStr.substring(i * 2, i * 2 + 2);
            // Pairs above "7f" wrap to negative bytes, e.g. "ff" -> -1.
            result[i] = (byte) Integer.parseInt(subStr, 16);
        }

        return result;
    }

    /**
     * 将数组拼接为二进制形式字符串，再按SPLIT_LENGTH位解析为整数
     *
     * @param bytes 每个元素为0或1的字节数组
     *
     * @return 每SPLIT_LENGTH位解析得到的整数列表
     */
    public static List<Integer> getString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            sb.append(aByte);
        }
        // Groups the digits eight at a time; a short last group is zero-padded on the left, e.g.
        // "1011001110" -> "10110011", "00000010" -> [179, 2].
        List<String> resultList = getString(sb.toString());

        List<Integer> integerList = new ArrayList<>();
        for (int i = 0, len = resultList.size(); i < len; i++) {
            integerList.add(Integer.parseInt(resultList.get(i), 2));
        }
        return integerList;
    }

    /**
     * 通过SPLIT_LENGTH为分割位数拆分数据
     *
     * @param str 字符
     *
     * @return 拆分后的字符
     */
    private static List<String> getString(String str) {
        int rest = str.length() / SPLIT_LENGTH;
        // Ceiling division: 10 characters give 2 groups, 16 give 2, and an empty string gives
        // none.
        int len = str.length() % SPLIT_LENGTH == 0 ? rest : rest + 1;
        return getStrList(str, len);
    }

    /**
     * 通过长度拆分字符串
     *
     * @param inputStr 原字符串
     * @param length   拆分段数
     *
     * @return 拆分数组字符串
     */
    private static List<String> getStrList(String inputStr, int length) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            result.add(substring(inputStr, SPLIT_LENGTH * i, SPLIT_LENGTH * (i + 1)));
        }
        return result;
    }

    /**
     * 用于截取字符串(不能被SPLIT_LENGTH整除的部分截取后补满SPLIT_LENGTH位数)
     *
     * @param str  原字符串
     * @param start 截取起始位
     * @param end  截取终点
     *
     * @return 截取后的字符串
     */
    private static String substring(String str, int start, int end) {
        if (start > str.length()) {
            return null;
        }
        if (end <= str.length()) {
            return str.substring(start, end);
        } else {
            // Zeros go in front so the trailing digits keep their place value as the low bits.
            StringBuilder padded = new StringBuilder(str.substring(start, str.length()));
            for (int i = 0, len = SPLIT_LENGTH - str.substring(start, str.length()).length(); i < len; i++) {
                padded.insert(0, "0");
            }
            return padded.toString();
        }
    }

    /**
     * 格式化字节数组，截取0xFF 为了打印出日志(如二进制数据)
     */
    public static String toHex(byte... array) {
        StringBuilder builder = new StringBuilder();
        if (array == null) {
            return builder.append("").toString();
        } else {
            for (byte anArray : array) {
                // OR-ing in 0xFFFFFF00 forces an eight-digit hex string, so substring(6) always
                // yields two digits, e.g. 0x0A -> "ffffff0a" -> "0a".
                builder.append(Integer.toHexString(0xFF & anArray | 0xFFFFFF00).substring(6));
            }
            return builder.toString();
        }
    }

    public static String toHexLog(byte[] array) {
        StringBuilder builder = new StringBuilder();
        // Null or empty gives ""; otherwise the result looks like "0x0a, 0xff".
        if (array == null || array.length == 0) {
            return builder.append("").toString();
        } else {
            builder.append("0x" + Integer.toHexString(0xFF & array[0] | 0xFFFFFF00).substring(6));
            for (int i = 1; i < array.length; i++) {
                builder.append(", ");
                builder.append("0x" + Integer.toHexString(0xFF & array[i] | 0xFFFFFF00).substring(6));
            }
            return builder.toString();
        }
    }

    /**
     * Returns the 16-byte MD5 digest of the whole buffer; buf must not be null.
     */
    static byte[] getMd5(byte[] buf) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(buf, 0, buf.length);
        return md.digest();
    }

    /**
     * 将字节数组转为二进制形式字符串，每个字节补满8位
     */
    public static String conver2HexStr(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking stops sign extension and padding fixes each byte at eight digits, e.g. -1 ->
            // "11111111", 5 -> "00000101".
            result.append(String.format("%8s", Integer.toBinaryString(bytes[i] & 0xFF)).replace(' ', '0'));

        }
        return result.toString();
    }

    /**
     * Converts a string of hexadecimal characters to a byte array.
     * 0-9 are always handled, a-f,A-F may be handled
     *
     * @param hex String consisting of characters in the range 0-9, a-f and A-F, its length a multiple of 4 and below 256.
     *
     * @return byte array converted from input
     *
     * @throws NumberFormatException if string length is not a multiple of 4, is 256 or more, or an invalid character is encountered
     */
    public static byte[] convertRFIDStringToBytes(String hex) throws NumberFormatException {
        // Length must be a multiple of 4, so the output always has an even number of bytes, at
        // most 126.
        if (hex.length() % 4 != 0) {
            throw new NumberFormatException();
        }

        if (hex.length() >= 256) {
            throw new NumberFormatException();
        }

        byte[] convertedBytes = new byte[hex.length() / 2];
        String tempHex;

        for (int index = 0; index < hex.length(); index += 2) {
            tempHex = hex.substring(index, index + 2);
            // A non-hex pair throws NumberFormatException; byteValue wraps 0x80 to 0xFF into
            // negatives.
            Integer mTempInt = Integer.valueOf(tempHex, 16);
            convertedBytes[index / 2] = mTempInt.byteValue();
        }

        return convertedBytes;
    }

    /**
     * Converts the byte[] into String
     *
     * @param bytes data to be converted
     *
     * @return String representing the data
     */
    public static String convertRFIDBytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // No padding: bytes below 0x10 give one digit, so the output length varies.
            sb.append(Integer.toHexString(byte2int(aByte)));
        }
        return sb.toString();
    }

    /**
     * Converts the byte array to int.
     *
     * @param bytes byte array
     *
     * @return converted int value
     */
    public static int byteArray2Int(byte[] bytes) {
        if (bytes == null) {
            return 0;
        }
        int value = 0;
        // Big-endian over at most the last four bytes, the last byte least significant; null or
        // empty returns 0.
        for (int i = 0; i < Math.min(4, bytes.length); i++) {
            value += (bytes[bytes.length - 1 - i] & 0xFF) << (i * 8);
        }
        return value;
    }

    /**
     * Converts byte to int
     *
     * @param b byte to be converted
     *
     * @return the value
     */
    public static int byte2int(byte b) {
        return (b) & 0xff;
    }

    /**
     * Converts int to byte array
     *
     * @param i integer to be converted
     *
     * @return byte array
     */
    public static byte[] int2ByteArray(int i) {
        int word0 = i;
        // Big-endian, always four bytes, e.g. 0x01020304 -> {1, 2, 3, 4}.
        return new byte[]{(byte) ((word0 >> 24) & 0xff), (byte) ((word0 >> 16) & 0xff),
                (byte) ((word0 >> 8) & 0xff), (byte) (word0 & 0xff)};
    }
}
