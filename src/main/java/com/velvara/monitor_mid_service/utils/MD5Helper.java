/*
 * Computes MD5 digests as hex strings from UTF-8 text, a file or a stream. encode upper-cases the
 * result. encodeToLowerCase and both getMD5 forms return lower case, because hex uses %02x. Read
 * errors are printed and give an empty string.
 */
package com.velvara.monitor_mid_service.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {

    /**
     * MD5，十六进制大写
     */
    public static String encode(String text) {
        return hex(digest().digest(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
    }

    public static String encodeToLowerCase(String text) {
        return hex(digest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getMD5(File file) {
        try (InputStream is = new FileInputStream(file)) {
            // The file form opens and closes its own stream. The stream form reads to the end and
            // leaves closing to its caller.
            return getMD5(is);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMD5(InputStream is) {
        MessageDigest md = digest();
        byte[] buf = new byte[8192];
        try {
            int len;
            while ((len = is.read(buf)) != -1) {
                md.update(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return hex(md.digest());
    }

    private static MessageDigest digest() {
        // A new MessageDigest is made per call, so concurrent callers never share digest state.
        // Every Java platform must provide MD5.
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x pads each byte to two digits and prints a negative byte as its unsigned value,
            // e.g. -1 becomes "ff". A 16-byte MD5 yields 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
