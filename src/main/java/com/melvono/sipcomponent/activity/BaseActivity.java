/*
 * Base Activity for call screens that offers short toasts, a non-cancelable progress dialog and an
 * optional broadcast hook. A subclass returns an IntentFilter from createBroadCast and handles
 * matching intents in onReceive. The base registers its inner receiver in onCreate and unregisters
 * it in onDestroy.
 */
package com.melvono.sipcomponent.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 通话界面的基类：提示、等待框，以及 createBroadCast 给出的广播交给 onReceive
 */
public class BaseActivity extends Activity {

    private ProgressDialog mProgressDialog;

    /**
     * Forwards each intent to the activity's overridable onReceive, so subclasses need no receiver
     * of their own.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.onReceive(context, intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = createBroadCast();
        if (filter != null) {
            // Exported, so matching broadcasts sent by other apps are delivered too.
            registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createBroadCast is called again here, so it must return non-null exactly when it did in
        // onCreate. Otherwise unregisterReceiver throws or the receiver stays registered.
        if (createBroadCast() != null) {
            unregisterReceiver(mReceiver);
        }
    }

    public IntentFilter createBroadCast() {
        return null;
    }

    public void onReceive(Context context, Intent intent) {
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            // Created lazily once and then reused. Because it is not cancelable, it closes only
            // through dissmissProgressDialog.
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // dialog is not shown then.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void dissmissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
