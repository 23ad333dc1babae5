/*
 * A shared singleton that holds the context passed to init. It keeps getApplicationContext()
 * rather than the passed context, so an activity handed to init is not retained.
 */
package com.talberel.jump.net;

import android.content.Context;

public class NetManager {

    private static final NetManager mInstance = new NetManager();
    private Context mContext;

    public static NetManager getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
