/*
 * Measures and empties the app's cache folders. getFolderSize walks a directory tree and adds up
 * file lengths, and getFormatSizeInMB turns a byte count into megabytes with two decimals.
 * clearAllCache deletes everything under the internal and external cache directories but keeps the
 * two directories themselves.
 */
package com.norsalia.dispatch.tools;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** 缓存大小与清除 */
public class DataCleanManager {

    /** 文件夹大小，不存在时为0 */
    public static long getFolderSize(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so a single file passed
        // in gives 0 rather than its own length.
        File[] files = file == null ? null : file.listFiles();
        long size = 0;
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    public static String getFormatSizeInMB(long size) {
        // Example: 1572864 bytes divided by 1024 twice gives 1.50MB; Locale.US keeps the decimal
        // point a dot.
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }

    /** 清空内部与外部缓存目录 */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are deleted first because a directory can only be removed once it is
                // empty.
                deleteChildren(f);
                f.delete();
            }
        }
    }
}
