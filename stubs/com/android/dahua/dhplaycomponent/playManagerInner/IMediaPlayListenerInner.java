/*
 * Stand-in for the player engine's inner play listener base (a renderer on native libraries that no
 * registry serves).
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

public interface IMediaPlayListenerInner {
}
