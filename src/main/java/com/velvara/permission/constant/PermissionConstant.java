/*
 * Groups manifest permissions that are asked for together into arrays ready to pass to a
 * permission request such as PermissionUtil.requestPermissions.
 */
package com.velvara.permission.constant;

import android.Manifest;

/**
 * 权限组
 */
public class PermissionConstant {

    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};

    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
