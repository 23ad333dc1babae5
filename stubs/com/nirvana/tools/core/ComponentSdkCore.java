/*
 * Stand-in for the vendor's phone-number auth SDK (a sign-in service that no registry serves): the core component that holds the application context.
 */
package com.nirvana.tools.core;

import android.content.Context;

public class ComponentSdkCore {
    private static Context applicationContext;

    public static void register(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
