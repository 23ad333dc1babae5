/*
 * Stand-in for the open SDK's native crypter (native pieces that no registry serves): the play info
 * and play codes the local stand-in servers hand out are not encrypted, so "decrypting" copies
 * them into the output and reports status 0 (play code: the length).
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

    public static int decryptPlayCode(String queryCode, String encrypt, String key, byte[] out, int[] length) {
        byte[] plain = encrypt.getBytes(StandardCharsets.UTF_8);
        length[0] = Math.min(plain.length, out.length);
        System.arraycopy(plain, 0, out, 0, length[0]);
        return 0;
    }
}
