/*
 * Lists the player commands, each constant carrying the string used for it on the channel. Lookups
 * go by that string or by ordinal, and both return UNKNOWN when nothing matches, so they never
 * return null.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

public enum EnumPlayCommand {
    INIT("init"),
    UNINIT("uninit"),
    ADD_CAMERA("addCamera"),
    ADD_CAMERAS("addCameras"),
    PLAY_SINGLE("playSingle"),
    PLAY_BATCH("playBatch"),
    PLAY("play"),
    STOP("stop"),
    STOP_KEEP_LAST_FRAME("stopKeepLastFrame"),
    STOP_ALL("stopAll"),
    RESUME("resume"),
    PAUSE("pause"),
    REMOVE("remove"),
    REMOVE_ALL("removeAll"),
    SET_PLAY_SPEED("setPlaySpeed"),
    GET_PLAY_SPEED("getPlaySpeed"),
    SEEK("seek"),
    OPEN_AUDIO("openAudio"),
    CLOSE_AUDIO("closeAudio"),
    START_TALK("startTalk"),
    START_TALK_CAMERA("startTalkCamera"),
    STOP_TALK("stopTalk"),
    START_RECORD("startRecord"),
    STOP_RECORD("stopRecord"),
    SNAP_SHOT("snapShot"),
    MAXIMIZE_WINDOW("maximizeWindow"),
    RESUME_WINDOW("resumeWindow"),
    IS_WINDOW_MAX("isWindowMax"),
    SET_ENABLE_PTZ("setEnablePtz"),
    SET_ENABLE_EZOOM("setEnableEZoom"),
    IS_OPEN_PTZ("isPtzOpened"),
    IS_OPEN_AUDIO("isAudioOpened"),
    IS_RECORDING("isRecording"),
    IS_TALKING("isTalking"),
    IS_PLAYING("isPlaying"),
    IS_PAUSE("isPaused"),
    GET_SELECTED_WINDOW_INDEX("getSelectedWindowIndex"),
    GET_PAGE_CELL_NUMBER("getPageCellNumber"),
    GET_CURRENT_PAGE("getCurrentPage"),
    GET_PAGE_COUNT("getPageCount"),
    GET_WININDEX_BY_POSITION("getWinIndexByPosition"),
    GET_CAMERA_BY_INDEX("getCamera"),
    SET_SPLIT("setSplit"),
    REMOVE_LISTENERS("removeListeners"),
    SHOW_PLAY_STOP("showPlayStop"),
    SET_CAN_REMOVE_CAMERA("setCanRemoveCameraByTrash"),
    IS_CAN_REMOVE_CAMERA("canRemoveCameraByTrash"),
    SET_ENABLE_SITPOSTION("setEnableSitPostion"),
    IS_OPEN_SITPOSITION("isOpenSitPosition"),
    SET_FREEZEMODE("setFreezeMode"),
    /**
     * Fallback returned by both lookups when no constant matches.
     */
    UNKNOWN("unknow");

    /**
     * This field does not affect Enum.name(), which still returns the constant identifier such as
     * ADD_CAMERA rather than "addCamera".
     */
    public String name;

    EnumPlayCommand(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }


    /**
     * Matches against ordinal(), the declaration position: INIT is 0 and ADD_CAMERA is 2.
     * Inserting or reordering constants shifts every id, and negative or out-of-range ids give
     * UNKNOWN.
     */
    public static EnumPlayCommand getCommandById(int id) {
        for (EnumPlayCommand command: values()) {
            if (command.ordinal() == id) {
                return command;
            }
        }
        return UNKNOWN;
    }

    /**
     * Linear, case-sensitive match on the command string: "stopAll" gives STOP_ALL while "StopAll"
     * gives UNKNOWN. A null name also yields UNKNOWN, since equals(null) is false.
     */
    public static EnumPlayCommand getCommandByName(String name) {
        for (EnumPlayCommand command: values()) {
            if (command.getName().equals(name)) {
                return command;
            }
        }
        return UNKNOWN;
    }
}
