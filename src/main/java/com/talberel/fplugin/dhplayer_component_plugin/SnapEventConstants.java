/*
 * String keys for snapshot events. Each EnumSnapEvent holds its key, and toString returns that
 * key, so a constant can be used directly where the string is expected.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

public class SnapEventConstants {
    public static class OnSnapKey {
        public static final String SNAP_STATE = "clickCapture";
    }
    public static final String MEDIA_SNAP_EVENT_CALLBACK="onPlayListener";

    public enum EnumSnapEvent {
        EVENT_SNAP_STATUS(OnSnapKey.SNAP_STATE);

        public String name;

        EnumSnapEvent(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
