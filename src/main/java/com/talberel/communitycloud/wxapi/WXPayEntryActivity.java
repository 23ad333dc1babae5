/*
 * Receives the launching intent, hands it to DhPayPlugin.handleIntent, and finishes at once
 * without showing any UI.
 */
package com.talberel.communitycloud.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.talberel.pay.DhPayPlugin;

public class WXPayEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DhPayPlugin.handleIntent(this.getIntent());
        finish();
    }

}
