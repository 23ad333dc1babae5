/*
 * Lists four cell window modes; each one's ordinal follows its declaration order.
 */
package com.android.dahua.dhplaycomponent;

public enum CellWindowMode {
    Normal,
    PicInPic,
    ReversePicInPic,
    TopBottom,
}
