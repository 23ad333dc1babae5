/*
 * Stand-in for the player engine's local-file camera parameters (a renderer on native libraries
 * that no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

public class FileCameraParam implements java.io.Serializable {
    public String psk;
    public int fileType;
    public String filePath;
    public boolean encrypt;

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
