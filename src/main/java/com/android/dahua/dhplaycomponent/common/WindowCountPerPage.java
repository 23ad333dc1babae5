/*
 * Fixed layouts for how many play windows a page shows, each constant carrying its window count in
 * value.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * @Description: 每页窗口数
 */
public enum WindowCountPerPage {
    ONE(1),
    FOUR(4),
    NINE(9),
    SIXTEEN(16);

    public int value;

    private WindowCountPerPage(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
