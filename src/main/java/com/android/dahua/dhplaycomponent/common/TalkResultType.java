/*
 * Outcomes of a talk session: failed, succeeded, restarted, audio sampling failed, unknown, or
 * line busy.
 */
package com.android.dahua.dhplaycomponent.common;

public enum TalkResultType {
    eTalkFailed,
    eTalkSuccess,
    eTalkReStart, 	      // 重启对讲
    eSampleAudioFailed,
    eTalkUnknow,
    eTalkBusyLine,   //对讲忙

}
