/*
 * Stand-in for the player engine's drag-to-delete view listener (a renderer on native libraries
 * that no registry serves).
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.View;

import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

public interface IDeleteViewListener {
    void onAttachToParent(PlayWindow playWindow, View view);

    void onDetachToParent(PlayWindow playWindow);

    void onRemoveWindow(int index);

    void onShowDeleteView(PlayWindow playWindow, View view);

    boolean onHideDeleteView(PlayWindow playWindow, View view, int x, int y);

    void onMovingWindow(PlayWindow playWindow, View view, int x, int y);
}
