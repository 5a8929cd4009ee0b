/*
 * String checks and building image URLs from paths the server returns.
 */
package com.fenrevan.yuanyangjinlou.utils;

import com.fenrevan.yuanyangjinlou.base.Constants;

public class StringUtils {

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty, as does null.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 服务器返回的相对路径拼成图片的完整地址，已是完整地址的原样返回
     */
    public static String jointImgUrl(String path) {
        // Blank or already absolute paths come back unchanged. Otherwise "/img/a.jpg" becomes
        // IMAGEBASEURL_2 plus the path, and "img/a.jpg" becomes IMAGEBASEURL plus the path.
        if (isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (path.startsWith("/")) {
            return Constants.URLS.IMAGEBASEURL_2 + path;
        }
        return Constants.URLS.IMAGEBASEURL + path;
    }
}
