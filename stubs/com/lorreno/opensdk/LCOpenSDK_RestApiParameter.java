/*
 * Stand-in for the open SDK's REST configuration for its native business library (native pieces
 * that no registry serves): the business stand-in reads no settings, so the configuration is empty.
 */
package com.lorreno.opensdk;

public class LCOpenSDK_RestApiParameter {
    public static String getConfig() {
        return "{}";
    }
}
