/*
 * Encrypts and decrypts strings with a key derived from a password by keyOf. It also supplies a
 * device identifier that can serve as that password. To round-trip, encrypt and decrypt must get
 * the same password. Text is UTF-8 on both sides.
 */
package com.talberel.bluetooth.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 加解密字符串（密钥为口令的 SHA-256，密文 Base64），用于把应用 uid 加密后存进配置。
 */
public class Aes256Utiles {
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String password, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(password));
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String password, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(password));
        // A wrong password usually fails the padding check in doFinal, and bad Base64 fails in
        // decode. Nothing is caught here, so the caller receives the exception.
        return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * 本机唯一标识（ANDROID_ID），作加密口令
     */
    public static String getUniqueId(Context context) {
        // String.valueOf turns a null ANDROID_ID into the four-character text "null" rather than
        // returning null.
        return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static SecretKeySpec keyOf(String password) throws Exception {
        // SHA-256 always yields 32 bytes, which gives a 256-bit AES key whatever the length of the
        // password.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(key, "AES");
    }
}
