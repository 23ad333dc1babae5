/*
 * Stand-in for the vendor's phone-number auth SDK (a sign-in service that no registry serves).
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
