/*
 * Returns the internal cache path with a trailing separator, so a file name can be appended
 * directly. It needs UiUtils.init to have run first.
 */
package com.fenrevan.yuanyangjinlou.utils;

import java.io.File;

public class FileUtils {

    /**
     * 缓存目录，以分隔符结尾
     */
    public static String getCachePath() {
        return UiUtils.getContext().getCacheDir().getAbsolutePath() + File.separator;
    }
}
