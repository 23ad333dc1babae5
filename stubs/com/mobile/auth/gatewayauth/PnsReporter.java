/*
 * Stand-in for the vendor's phone-number auth SDK (a sign-in service that no registry serves): its
 * log reporter.
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
