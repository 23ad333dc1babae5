/*
 * Stand-in for the player engine's data class (a renderer on native libraries that no registry
 * serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.common;

import java.io.Serializable;

public class OpenUserInfo implements Serializable {
    public String sourceType;
    public String token;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
