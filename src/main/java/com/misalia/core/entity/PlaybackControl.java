/*
 * Names two playback control surfaces, each paired with a fixed text parameter returned by
 * getParam.
 */
package com.misalia.core.entity;

public enum PlaybackControl {
    MINI_PLAYER("mini player"), MAIN_PLAYER("main player");

    private final String param;

    PlaybackControl(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }
}
