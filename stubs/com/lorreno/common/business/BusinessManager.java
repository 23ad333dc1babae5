/*
 * Stand-in for the open SDK's native business library (native pieces that no registry serves):
 * the REST set-up is accepted, the heartbeat answers 0 (alive), the long connection is only noted,
 * and HMAC-SHA256 with Base64 is computed for real.
 */
package com.lorreno.common.business;

import android.util.Base64;

import com.lorreno.common.log.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BusinessManager {
    public boolean created;
    public boolean restApi;

    public void createBusiness(String name) {
        created = true;
    }

    public boolean initRestApi(String config) {
        restApi = created;
        return restApi;
    }

    public void uninitRestApi() {
        restApi = false;
    }

    public void destroyObject() {
        created = false;
    }

    public int checkHeartBeat() {
        return restApi ? 0 : -1;
    }

    public void initLongConnection(String json) {
        Logger.d("BusinessManager", "long connection " + json);
    }

    public void hmacSha256Base64Encrypt(byte[] key, byte[] text, byte[] output, int[] outputLength) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] encoded = Base64.encode(mac.doFinal(text), Base64.NO_WRAP);
            int length = Math.min(encoded.length, output.length);
            System.arraycopy(encoded, 0, output, 0, length);
            outputLength[0] = length;
        } catch (Exception e) {
            outputLength[0] = 0;
        }
    }
}
