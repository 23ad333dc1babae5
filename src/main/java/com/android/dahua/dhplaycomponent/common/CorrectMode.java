/*
 * Lists the fisheye correction modes and converts each to an integer code. getValue uses an
 * explicit switch rather than ordinal(), yet every code it gives equals the constant's position:
 * FISHEYECALIBRATE_MODE_OFF, second in the list, maps to 1, and FISHEYECALIBRATE_MODE_DOUBLE_360,
 * thirty-second, maps to 31. Because of the switch, reordering constants keeps their codes, but a
 * constant added without its own case maps to 0.
 */
package com.android.dahua.dhplaycomponent.common;

public enum CorrectMode {
    /**
     * Has no case in getValue and falls to the default branch, so it maps to 0.
     */
    FISHEYECALIBRATE_MODE_INVALID,              // 鱼眼矫正模式无效
    FISHEYECALIBRATE_MODE_OFF,                  // 关闭
    FISHEYECALIBRATE_MODE_ORIGINAL,             // 原始图像
    /**
     * The panorama layouts and the original or panorama plus electronic PTZ layouts, from here
     * through FISHEYECALIBRATE_MODE_PANORAMA_PLUS_EIGHT_EPTZ_REGION, take codes 3 to 14 in
     * declaration order.
     */
    FISHEYECALIBRATE_MODE_PANORAMA,                // 全景
    FISHEYECALIBRATE_MODE_PANORAMA_PLUS_ONE_EPTZ,   // 全景+一个电子PTZ
    FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA,              // 双全景
    FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_DOUBLE_PANORAMA,            // 原始+双全景
    FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_THREE_EPTZ_REGION,  // 原始+3个电子PTZ
    FISHEYECALIBRATE_MODE_PANORAMA_PLUS_THREE_EPTZ_REGION,        // 全景+3个电子PTZ
    FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_TWO_EPTZ_REGION,        // 原始+2个电子PTZ
    FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_FOUR_EPTZ_REGION,           // 原始+4个电子PTZ
    FISHEYECALIBRATE_MODE_PANORAMA_PLUS_FOUR_EPTZ_REGION,           // 全景+4个电子PTZ
    FISHEYECALIBRATE_MODE_PANORAMA_PLUS_SIX_EPTZ_REGION,            // 全景+6个电子PTZ
    FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_EIGHT_EPTZ_REGION,          // 原始+8个电子PTZ
    FISHEYECALIBRATE_MODE_PANORAMA_PLUS_EIGHT_EPTZ_REGION,          // 全景+8个电子PTZ
    /**
     * The linked layouts, where PTZ regions or panoramas follow the original or panorama view,
     * take codes 15 to 18.
     */
    FISHEYECALIBRATE_MODE_TWO_EPTZ_REGION_WITH_ORIGINAL,        // 2个电子PTZ联动原始
    FISHEYECALIBRATE_MODE_FOUR_EPTZ_REGION_WITH_ORIGINAL,            // 4个电子PTZ联动原始
    FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA_WITH_ORIGINAL,              // 双全景联动原始
    FISHEYECALIBRATE_MODE_FOUR_EPTZ_REGION_WITH_PANORAMA,                  // 4个电子PTZ联动全景
    FISHEYECALIBRATE_MODE_TWO_EPTZ_REGION,      // 2个电子ptz
    FISHEYECALIBRATE_MODE_SINGLE,                   // 单画面，只有一个电子PTZ
    FISHEYECALIBRATE_MODE_FOUR_EPTZ_REGION,          // 4个电子ptz
    FISHEYECALIBRATE_MODE_USER_DEFINED,              // 用户自己定义分割画面
    FISHEYECALIBRATE_MODE_PHONE,                     // 手机端鱼眼矫正模式
    FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_ONE_EPTZ_REGION,// 原始+一个电子PTZ联动
    FISHEYECALIBRATE_MODE_ONE_EPTZ_REGION,           // 一个电子ptz
    /**
     * The sphere, cylinder, little planet, double and 360 views from here to
     * FISHEYECALIBRATE_MODE_DOUBLE_360 take codes 26 to 31.
     */
    FISHEYECALIBRATE_MODE_SEMI_SPHERE,               // 半球
    FISHEYECALIBRATE_MODE_CYLINDER,                  // 圆柱
    FISHEYECALIBRATE_MODE_LITTLE_PLANET,             // 小行星
    FISHEYECALIBRATE_MODE_DOUBLE_SPHERE,        //     双半球
    FISHEYECALIBRATE_MODE_DOUBLE_CYLINDER,      //     双圆柱
    FISHEYECALIBRATE_MODE_DOUBLE_360,           //     双目360模式
    /**
     * Counts the real modes rather than naming one; getValue still gives it 32, one past the last
     * real code.
     */
    FISHEYECALIBRATE_MODE_NUM;                  // 鱼眼矫正模式的个数
    /**
     * Passing null throws NullPointerException, since a switch on an enum reads the constant's
     * ordinal; any constant without a case, currently only FISHEYECALIBRATE_MODE_INVALID, falls to
     * the default and yields 0.
     */
    public static int getValue(CorrectMode mode) {
        switch (mode) {
            case FISHEYECALIBRATE_MODE_OFF: return 1;
            case FISHEYECALIBRATE_MODE_ORIGINAL: return 2;
            case FISHEYECALIBRATE_MODE_PANORAMA: return 3;
            case FISHEYECALIBRATE_MODE_PANORAMA_PLUS_ONE_EPTZ: return 4;
            case FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA: return 5;
            case FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_DOUBLE_PANORAMA: return 6;
            case FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_THREE_EPTZ_REGION: return 7;
            case FISHEYECALIBRATE_MODE_PANORAMA_PLUS_THREE_EPTZ_REGION: return 8;
            case FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_TWO_EPTZ_REGION: return 9;
            case FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_FOUR_EPTZ_REGION: return 10;
            case FISHEYECALIBRATE_MODE_PANORAMA_PLUS_FOUR_EPTZ_REGION: return 11;
            case FISHEYECALIBRATE_MODE_PANORAMA_PLUS_SIX_EPTZ_REGION: return 12;
            case FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_EIGHT_EPTZ_REGION: return 13;
            case FISHEYECALIBRATE_MODE_PANORAMA_PLUS_EIGHT_EPTZ_REGION: return 14;
            case FISHEYECALIBRATE_MODE_TWO_EPTZ_REGION_WITH_ORIGINAL: return 15;
            case FISHEYECALIBRATE_MODE_FOUR_EPTZ_REGION_WITH_ORIGINAL: return 16;
            case FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA_WITH_ORIGINAL: return 17;
            case FISHEYECALIBRATE_MODE_FOUR_EPTZ_REGION_WITH_PANORAMA: return 18;
            case FISHEYECALIBRATE_MODE_TWO_EPTZ_REGION: return 19;
            case FISHEYECALIBRATE_MODE_SINGLE: return 20;
            case FISHEYECALIBRATE_MODE_FOUR_EPTZ_REGION: return 21;
            case FISHEYECALIBRATE_MODE_USER_DEFINED: return 22;
            case FISHEYECALIBRATE_MODE_PHONE: return 23;
            case FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_ONE_EPTZ_REGION: return 24;
            case FISHEYECALIBRATE_MODE_ONE_EPTZ_REGION: return 25;
            case FISHEYECALIBRATE_MODE_SEMI_SPHERE: return 26;
            case FISHEYECALIBRATE_MODE_CYLINDER: return 27;
            case FISHEYECALIBRATE_MODE_LITTLE_PLANET: return 28;
            case FISHEYECALIBRATE_MODE_DOUBLE_SPHERE: return 29;
            case FISHEYECALIBRATE_MODE_DOUBLE_CYLINDER: return 30;
            case FISHEYECALIBRATE_MODE_DOUBLE_360: return 31;
            case FISHEYECALIBRATE_MODE_NUM: return 32;
            // Breaking out rather than returning lets every unmatched constant share the single
            // return of 0 below.
            default:
                break;
        }
        return 0;
    }
}
