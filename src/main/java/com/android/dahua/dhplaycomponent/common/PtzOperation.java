/*
 * Names PTZ commands: eight directions, zoom in and out, stop, cruise, and add or reduce steps for
 * zoom, focus and aperture.
 */
package com.android.dahua.dhplaycomponent.common;

public enum PtzOperation {

    up,
    down,
    left,
    right,
    leftUp,
    rightUp,
    leftDown,
    rightDown,
    zoomin,
    zoomout,
    stop,   //用于停止所有移动
    deFault,//其他情况
    Cruise,     //巡航
    zoomAdd, // 变倍加
    focusAdd,// 聚焦加
    apertureAdd,//光圈加
    zoomReduce, //变倍减
    focusReduce,//聚焦减
    apertureReduce,//光圈减
}
