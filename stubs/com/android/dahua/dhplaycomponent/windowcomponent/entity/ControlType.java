/*
 * Stand-in for the player engine's window control buttons (a renderer on native libraries that no
 * registry serves).
 */
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

public enum ControlType {
    Control_Reflash,
    Control_Replay,
}
