/*
 * Stand-in for the player engine's data class (a renderer on native libraries that no registry
 * serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import java.io.Serializable;

public class PskNew implements Serializable {
    public int rule;
    public Params params;

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public static class Params implements Serializable {
        public String psk;

        public String getPsk() {
            return psk;
        }

        public void setPsk(String psk) {
            this.psk = psk;
        }
    }
}
