/*
 * Stand-in for the player engine's talk parameters (CloudBaseTalk) (a renderer on native libraries
 * that no registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.CloudBaseTalkParam;

public class CloudBaseTalk extends AudioBaseTalk {
    public CloudBaseTalkParam param;

    public CloudBaseTalk(CloudBaseTalkParam param) {
        this.param = param;
    }
}
