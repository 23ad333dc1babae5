/*
 * Stand-in for the player engine's talk parameters base (a renderer on native libraries that no
 * registry serves).
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

public class AudioBaseTalk {
}
