/*
 * Kinds of call: single, group or VT; their ordinals follow this declaration order.
 */
package com.melvono.sipbaseadaptermodule.bean;

public enum CallType {
    CALL_TYPE_SINGLE_CALL, // 单呼
    CALL_TYPE_GROUP_CALL,  // 组呼
    CALL_TYPE_VT_CALL,    // 可视对讲
}
