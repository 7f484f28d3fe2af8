/*
 * Gathers app-wide constants in a class that cannot be instantiated: audio encoding settings,
 * location provider and permission, activity request codes, file extensions, timing defaults and
 * font identifiers.
 */
package com.misalia.android.common;

import android.location.LocationManager;

public final class Const {

    private Const() {
    }

    /**
     * Read as a platform vibration pattern, this waits 0 ms, vibrates 200 ms, pauses 100 ms, then
     * vibrates 200 ms.
     */
    public static final long[] SYNC_SUCCESS_VIBRATION_PATTERN = new long[]{0, 200, 100, 200};
    public static final int AUDIO_BIT_RATE = 122000;
    public static final int CHANNELS_COUNT = 2;
    public static final int SAMPLE_RATE = 44100;

    public static final int SEARCH_SECTIONS_PADDING_TOP_DP = 16;

    public static final String LOCATION_PROVIDER = LocationManager.NETWORK_PROVIDER;
    public static final String LOCATION_PERMISSION = android.Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Request codes must stay distinct from each other so result callbacks can tell which request
     * returned.
     */
    public static final int REQUEST_RESOLVE_ERROR = 1001;

    public static final int REQUEST_CODE_RECORD_AUDIO_PERMISSION_JOIN = 160;
    public static final int REQUEST_CODE_RECORD_AUDIO_PERMISSION_HOST = 161;
    public static final int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSION = 162;
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 163;
    public static final int REQUEST_BROWSE_USER = 3054;
    public static final int REQUEST_CODE_LOGIN = 262;
    /**
     * Each code in this group stays below 65536, which fits the lower 16 bits that support-library
     * activities allow for request codes started from fragments.
     */
    public static final int REQUEST_CODE_SEARCH = 65261; // 0000FEED
    public static final int REQUEST_CODE_FACEBOOK_LOGIN = 64206; // 0000FACE - face
    public static final int REQUEST_CODE_FORGOT_PASSWORD = 57005; // 0000DEAD - forgot password
    public static final int REQUEST_CODE_CREATE_ACCOUNT = 45068; // 0000B00C - create account

    public static final int NOTIFICATION_ID = 1;
    public static final String PCM_EXTENSION = ".pcm";
    public static final String MP3_EXTENSION = ".mp3";
    public static final String AAC_EXTENSION = ".aac";
    public static final int DEFAULT_OFFSET = -4;

    public static final String WAITINGLIST_JOIN_TYPE_FACEBOOK = "FB";

    /**
     * This is 100 seconds. MixpanelProxy uses it as the default for its invite popup delay tweak.
     */
    public static final int DEFAULT_INVITE_POPUP_DELAY_MS = 100000;

    // Font type that should be used across the app

    public static final int FONT_PROXIMA_NOVA_BOLD = 1;
    /**
     * Font identifiers are plain ints from 1 to 4 and must stay unique for callers to tell them
     * apart.
     */
    public static final int FONT_PROXIMA_NOVA_REGULAR = 2;
    public static final int FONT_PROXIMA_NOVA_REGULAR_ITALIC = 3;
    public static final int FONT_PROXIMA_NOVA_SEMIBOLD = 4;

}
