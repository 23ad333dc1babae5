/*
 * Plain data holder that pairs a channel name with a loading-image string. Both fields are public,
 * so the getters and setters are optional ways to reach them.
 */
package com.talberel.fplugin.dhplayer_component_plugin.been;

public class CameraExInfo {


    public String channelName;
    public String loadingImage;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLoadingImage() {
        return loadingImage;
    }

    public void setLoadingImage(String loadingImage) {
        this.loadingImage = loadingImage;
    }
}
