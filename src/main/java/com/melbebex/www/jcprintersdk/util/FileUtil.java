package com.melbebex.www.jcprintersdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把assets/assetDir/fileName复制到targetDir；目标已存在时不再复制
     *
     * @return 复制成功或已存在为true
     */
    public static boolean copyAssetFile(Context context, String assetDir, String fileName, String targetDir) {
        File target = new File(targetDir, fileName);
        if (target.exists()) {
            return true;
        }
        try (InputStream in = context.getAssets().open(assetDir + File.separator + fileName);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogFileUtils.e("FileUtil", "copyAssetFile " + fileName + " " + e.getMessage());
            return false;
        }
    }
}
