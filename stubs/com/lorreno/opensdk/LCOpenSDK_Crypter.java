/*
 * Stand-in for the open SDK's native crypter (native pieces that no registry serves): the play info
 * the local stand-in servers hand out is not encrypted, so "decrypting" copies it into the output
 * and reports status 0.
 */
package com.lorreno.opensdk;

import java.nio.charset.StandardCharsets;

public class LCOpenSDK_Crypter {
    public static int decryptIOTPlayInfo(String playInfo, String key, String salt, byte[] out, int[] status) {
        byte[] plain = playInfo.getBytes(StandardCharsets.UTF_8);
        int length = Math.min(plain.length, out.length);
        System.arraycopy(plain, 0, out, 0, length);
        status[0] = 0;
        return length;
    }
}
