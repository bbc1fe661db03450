/*
 * Measures and clears the app's cache. getTotalCacheSize adds a size reported by CacheUtils to the
 * byte totals of the internal cache directory and, when external storage is mounted, the external
 * cache directory. It then renders the sum with getFormatSize. clearAllCache recursively deletes
 * those same two directories and leaves whatever CacheUtils measures alone.
 */
package melon.south.com.baselibrary.util;

import android.content.Context;
import android.os.Environment;

import com.obvavo.watermelon.util.LogUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class DataCacheUtils {

    /**
     * 获取总缓存数据大小
     *
     * @return String
     */
    public static String getTotalCacheSize(Context context) {
        long dataBaseSize = CacheUtils.INSTANCE.getCacheSize();
        long cacheSize = getFolderSize(context.getCacheDir()) + dataBaseSize;
        LogUtils.d("dataBaseSize= " + dataBaseSize + " ,cacheSize= " + cacheSize);
        // The external cache directory is counted only when storage reports MEDIA_MOUNTED, the
        // same check clearAllCache uses before deleting it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }


    /**
     * 清空缓存
     */
    public static void clearAllCache(Context context) {
        try {
            // deleteDir removes the cache directory itself as well as its contents.
            deleteDir(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                deleteDir(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works depth first: children are deleted before their parent, and the walk stops at the first
     * child that cannot be deleted, returning false and leaving the rest in place. A plain file
     * skips the loop and is deleted directly, and null returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    /**
     * 获取文件大小
     *
     * @param file File
     * @return long
     */
    public static long getFolderSize(File file) {
        // Sums file lengths recursively. A null argument or one that cannot be listed raises an
        // exception that is caught, so the total gathered so far (0 at the top level) is returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File child : fileList) {
                // 如果下面还有文件
                if (child.isDirectory()) {
                    size += getFolderSize(child);
                } else {
                    size += child.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;

    }

    /**
     * 格式化单位
     *
     * @param size double
     * @return String
     */
    public static String getFormatSize(double size) {
        // Divides by 1024 step by step and stops at the first unit below 1024, rounding to two
        // decimals half-up; anything under 1024 bytes gives "0KB". Example: 1536 bytes is 1.5 KB,
        // giving "1.50KB", and 5242880 bytes is 5120 KB and then 5 MB, giving "5.00M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the short decimal form of the double, so
            // rounding acts on a value such as 1.5 rather than on its longer binary expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, RoundingMode.HALF_UP).toPlainString() + "M";
        }

        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = BigDecimal.valueOf(teraByte);
        return result4.setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
    }

}
