/*
 * Shares one Gson, built once on first holder access, that writes <, > and & literally instead of
 * escaping them.
 */
package com.android.dahua.dhplaycomponent.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonSingle {
    public static class GsonHolder {
        public static final Gson INSTANCE = new GsonBuilder().disableHtmlEscaping().create();
    }
    public static Gson getGsonInstance() {
        return GsonHolder.INSTANCE;
    }
}
