/*
 * File helpers for app-owned storage. getSaveDir returns a named subdirectory of the files area,
 * creating it if needed. statsCache and clearCache walk both the internal and external cache
 * directories recursively; they size them or delete their contents. getFormatSize turns a byte
 * count into text.
 */
package com.fenrevan.yuanyangjinlou.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class CacheUtils {

    /**
     * 应用文件目录下的子目录（优先外部存储）
     */
    public static File getSaveDir(String name) {
        Context context = UiUtils.getContext();
        // External storage can be unavailable, in which case this is null; the internal files dir
        // is used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) root = context.getFilesDir();
        File dir = new File(root, name);
        // The result of mkdirs is not checked, so the returned directory may still not exist.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * 缓存大小：内部缓存目录和外部缓存目录
     */
    public static long statsCache(Context context) {
        long size = 0;
        for (File dir : getCacheDirs(context)) {
            size += getSize(dir);
        }
        return size;
    }

    public static void clearCache(Context context) {
        for (File dir : getCacheDirs(context)) {
            // Only the contents are deleted; the cache directories themselves stay.
            File[] files = dir.listFiles();
            if (files == null) continue;
            for (File f : files) {
                delete(f);
            }
        }
    }

    /**
     * Example: 1536 bytes gives kb 1.5, which is below 1024, so the result is "1.50KB". Anything
     * below 1024 bytes gives "0K". Locale.US keeps the decimal point a dot.
     */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) return "0K";
        double mb = kb / 1024;
        if (mb < 1) return String.format(Locale.US, "%.2fKB", kb);
        double gb = mb / 1024;
        if (gb < 1) return String.format(Locale.US, "%.2fMB", mb);
        return String.format(Locale.US, "%.2fGB", gb);
    }

    private static File[] getCacheDirs(Context context) {
        File external = context.getExternalCacheDir();
        // Internal first; the external cache is added only when it is available.
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long getSize(File file) {
        // Recurses into directories and sums file lengths. listFiles gives null on error, which
        // counts as 0.
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getSize(f);
        }
        return size;
    }

    private static void delete(File file) {
        // Children are deleted before their parent because File.delete fails on a non-empty
        // directory. A failed delete is silently ignored.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) delete(f);
        }
        file.delete();
    }
}
