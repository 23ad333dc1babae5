/*
 * Stand-in for the player engine's page indicator listener (a renderer on native libraries that no
 * registry serves).
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.content.res.Configuration;
import android.view.View;

import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

public interface IIndicatorViewListener {
    void onAttachToParent(PlayWindow playWindow, View view);

    void onConfigChanged(PlayWindow playWindow, Configuration configuration);

    void onDetachToPatent(PlayWindow playWindow);

    void refreshIndicator(PlayWindow playWindow, View view);
}
