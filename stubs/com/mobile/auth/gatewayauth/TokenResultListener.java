/*
 * Stand-in for the vendor's phone-number auth SDK (a sign-in service that no registry serves).
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
