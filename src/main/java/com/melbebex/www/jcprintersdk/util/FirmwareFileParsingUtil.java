/*
 * Loads a whole firmware file into memory in one read.
 */
package com.melbebex.www.jcprintersdk.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 读取固件文件
 */
public class FirmwareFileParsingUtil {

    /**
     * 固件文件的全部字节，文件不存在、为空或读取失败时返回null
     */
    public static byte[] FileParsing(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // isFile rejects directories and missing paths, and a zero length is refused here rather
        // than handed on as an empty array.
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
