/*
 * Host-wide constants for the time endpoint path, party script timing, AAC frame math and resolver
 * keys.
 */
package com.misalia.host;

public class HostConst {
    public static final String TIME_SERVER_URI = "/time";
    /**
     * 15 × 60 × 1000 = 900000 milliseconds.
     */
    public static final int PARTY_SCRIPT_RESUME_AUDIO_SEGMENT_PADDING = 15 * 60 * 1000;
    public static final int PARTY_SCRIPT_UPDATED_PADDING = 7000;
    public static final int SAMPLES_PER_AAC_FRAME = 1024;
    public static final float AAC_FRAME_DURATION_MS = 23.219954F; // SAMPLES_PER_AAC_FRAME at 44100 Hz, in ms
    /**
     * 600 s is 600000 ms, and 600000 / 23.219954 ≈ 25839.8, which rounds to 25840 frames.
     */
    public static final int PAST_FRAME_TOLERATED_IN_PARTY_SCRIPT = Math.round(600.0f /*seconds*/ * 1000.0f / AAC_FRAME_DURATION_MS);
	public static final int EXPECTED_SAMPLE_RATE = 44100;

	public static final String ONLINE_PARTY_HOST = "onlinePartyHost";
	public static final String ONLINE_SERVICE_URL = "onlineServiceUrl";
}
