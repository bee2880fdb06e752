/*
 * Turns a string into gzip data held in a string, and back again. ISO-8859-1 maps each byte to one
 * char and back, so the compressed bytes survive the trip through String. Null or empty input is
 * returned as is.
 */
package com.fennovel.app.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {
    /**
     * 压缩
     *
     * @param str 待压缩字符串
     * @return 压缩后的字符串
     * @throws IOException
     * @description 压缩
     */
    public static String compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // The text is encoded with the platform default charset, the same one uncompress decodes
        // with, so round trips match only where that default is the same.
        gzip.write(str.getBytes());
        // Closing writes the gzip trailer into out; reading out before this would give incomplete
        // data.
        gzip.close();
        return out.toString("ISO-8859-1");
    }

    /**
     * 解压
     *
     * @param str 待解压字符串
     * @return 解压字符串
     * @throws IOException
     * @description 解压
     */

    public static String uncompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        GZIPInputStream gunzip = new GZIPInputStream(in);
        try {
            byte[] buffer = new byte[256];
            int n;
            // Copies up to 256 bytes per pass until read returns -1 at end of stream.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            gunzip.close();
        }
        // toString()使用平台默认编码，也可以显式的指定如toString("GBK")
        return out.toString();
    }
}
