/*
 * Stand-in for the vendor's phone-number auth SDK (a sign-in service that no registry serves): the app's delegate for its own login-page layout.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public abstract void onViewCreated(View view);
}
