/*
 * Lists fisheye mounting modes and converts between three forms: the constant, its code (ceiling
 * 1, wall 2, floor 3, otherwise 0), and a zero-based list index from 0 to 2.
 */
package com.android.dahua.dhplaycomponent.common;

public enum InstallType {
    FISHEYEMOUNT_MODE_INVALID,             // 安装模式无效
    FISHEYEMOUNT_MODE_CEIL,               // 吸顶
    FISHEYEMOUNT_MODE_WALL,              // 壁装
    FISHEYEMOUNT_MODE_FLOOR,             // 地装
    FISHEYEMOUNT_MODE_NUM;
    public static int getValue(InstallType type) {
        switch (type) {
            case FISHEYEMOUNT_MODE_CEIL: return 1;
            case FISHEYEMOUNT_MODE_WALL: return 2;
            case FISHEYEMOUNT_MODE_FLOOR: return 3;
            default: return 0;
        }
    }

    /**
     * Maps a list index to a code, for example 1 to 2 for wall; any index outside 0..2 gives 0,
     * the invalid code.
     */
    public static int getValue(int index) {
        switch (index){
            case 0 : return getValue(InstallType.FISHEYEMOUNT_MODE_CEIL);
            case 1 : return getValue(InstallType.FISHEYEMOUNT_MODE_WALL);
            case 2 : return getValue(InstallType.FISHEYEMOUNT_MODE_FLOOR);
            default: return 0;
        }
    }
    /**
     * Reverses the index mapping, but unknown codes, including 0, return index 0 and so land on
     * ceiling.
     */
    public static int getIndex(int value) {
        switch (value){
            case 1 : return 0;
            case 2 : return 1;
            case 3 : return 2;
            default: return 0;
        }
    }

}
