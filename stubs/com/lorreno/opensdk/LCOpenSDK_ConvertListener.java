/*
 * Stand-in for the open SDK's converter listener (native pieces that no registry serves).
 */
package com.lorreno.opensdk;

public class LCOpenSDK_ConvertListener {
}
