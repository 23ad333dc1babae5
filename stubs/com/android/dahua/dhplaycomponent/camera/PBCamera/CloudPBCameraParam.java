/*
 * Stand-in for the player engine's cloud playback-camera parameters (a renderer on native libraries
 * that no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.CloudCameraParam;

public class CloudPBCameraParam extends CloudCameraParam {
}
