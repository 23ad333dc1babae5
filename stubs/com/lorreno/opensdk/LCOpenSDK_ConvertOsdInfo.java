/*
 * Stand-in for the open SDK's on-screen-display options of a conversion (native pieces that no
 * registry serves).
 */
package com.lorreno.opensdk;

public class LCOpenSDK_ConvertOsdInfo {
}
