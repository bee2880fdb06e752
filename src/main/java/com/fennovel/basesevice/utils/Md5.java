/*
 * Hashes text with MD5 and writes the 16-byte digest as 32 lower-case hex characters.
 */
package com.fennovel.basesevice.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String encrypt(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // For a byte, %02x formats the value as unsigned two digits, so (byte) 0xAB gives "ab"
            // and 0x05 gives "05".
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
