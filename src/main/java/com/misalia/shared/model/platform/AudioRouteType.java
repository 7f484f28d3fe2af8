/*
 * Closed set of audio route constants, each carrying a fixed string param that getParam returns
 * and getValue repeats unchanged.
 */
package com.misalia.shared.model.platform;

public enum AudioRouteType {
    SPEAKER("speaker"),
    HEADPHONES("headphones"),
    LINEOUT("lineout"),
    BT_A2DP("bt_a2dp"),
    BT_APTX("bt_aptx"),
    BT_LE("bt_le"),
    BT_HFP("bt_hfp"),
    USB_AUDIO("usb_audio"),
    CAR_AUDIO("car_audio"),
    AIRPLAY("airplay"),
    HDMI("hdmi"),
    /**
     * OTHER's param is the uppercase text "OTHER", while every other constant uses a lowercase
     * string.
     */
    OTHER("OTHER");

    private final String param;

    AudioRouteType(final String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }

    public String getValue() {
        return this.getParam();
    }
}
