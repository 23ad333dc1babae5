/*
 * Camera facing choice, each carrying the integer type code that getType returns: FRONT is 1 and
 * BACK is 0.
 */
package com.android.dahua.dhplaycomponent.constant;

public enum LocalCameraType {
    /**
     * 前置摄像头
     */
    FRONT(1),
    /**
     * 后置摄像头
     */
    BACK(0);

    /**
     * 摄像头类型
     */
    public int type;


    private LocalCameraType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


}
