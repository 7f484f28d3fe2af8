/*
 * Collects fixed audio-timing constants for AAC playback and two platform-dependent frame
 * tolerances. The tolerances are chosen at call time by asking the core scope for the device
 * platform.
 */
package com.misalia.core;

import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.httpheader.Platform;
import com.dralanor.scratch.core.HexCodec;

public final class CoreConst {

    /**
     * Decoded from hex once, when the class is initialized, and shared by every user of the
     * constant.
     */
    public static final byte[] AAC_STEREO_SILENCE_FRAME
            = HexCodec.decode("FFF15080307FFC211B039284068C00A5C88000000000507264BA998CC526F27EE13B1BA946C2B3B80E36890E0CC0BBE42CAD52F5874B283592F3F99D84F485D7CB94CBC6C2001286563D6527555E005D115E4615E4BF6098DF9AFBD52E9DA179180F9378E3B69890F900D8456562FC33F485E76425B988D7296256E745AB5E8982533B0BA0C14E0727542E66A3807B8DD6BD0160732601F55F212C6AFED5C322A27C5FAF8E6C37474D58E8AB970DA3A7A2B5731276A7583057A130C039284088101A7C24300000000141C8850210E3E0A220DABD3A3057AF28617B7749A6D8FDFFDE76D8E17877BFCF75C69AA16F5459254AAAE3FE745914445C07B2ADC175C80381003DEE975DC898B761575E4DCCAA9E879A51564BC0E132C719A138526648715D929A5CEED6D2BAD8B03D3404A9D112984D6CF46DF0D568104EB63D6E23E91CFE8F1C9D28D1C5BA9DD0BF4FA0B58F0B1316720BC7F450479A20EF63808B9A6802A2134FE1682FEF52A5018E8A811F29BE591D2358AD0D795680CB234FA30196E1B8");

    public static final int ADTS_BYTE_LENGTH = 9; // byte
    public static final int EXPECTED_SAMPLE_RATE = 44100; // Hz
    public static final int SAMPLES_PER_AAC_FRAME = 1024;
    /**
     * One frame of 1024 samples at 44100 Hz lasts 1024 / 44100 * 1000 ≈ 23.22 ms; float casts
     * avoid integer division yielding 0.
     */
    public static final float AAC_FRAME_DURATION_MS =
        (float) SAMPLES_PER_AAC_FRAME / (float) EXPECTED_SAMPLE_RATE * 1000F;
    /**
     * 5 * 1000 = 5000 ms.
     */
    public static final int TEMPO_GAP_MS = 5 * 1000;
    public static final int IOS_UI_FRAME_OFFSET_COUNT = -4;
    public static final int ANDROID_UI_FRAME_OFFSET_COUNT = 0;
    public static final int IOS_MAXIMUM_OFFSYNC_NUMBER_OF_FRAME = 2;
    public static final int ANDROID_MAXIMUM_OFFSYNC_NUMBER_OF_FRAME = 4;

    /**
     * Resolves DeviceHeaderProvider through CoreAmpScope on every call rather than caching it; iOS
     * yields -4 frames, any other platform yields 0.
     */
    public static int UIFrameOffsetCount() {
        final DeviceHeaderProvider deviceHeaderProvider = CoreAmpScope.get().get(DeviceHeaderProvider.class);
        return deviceHeaderProvider.getDevicePlatform() == Platform.IOS
            ? IOS_UI_FRAME_OFFSET_COUNT
            : ANDROID_UI_FRAME_OFFSET_COUNT;
    }

    /**
     * iOS tolerates 2 frames of drift, any other platform 4.
     */
    public static int MaximumNumberOffsyncOfFrame() {
        final DeviceHeaderProvider deviceHeaderProvider = CoreAmpScope.get().get(DeviceHeaderProvider.class);
        return deviceHeaderProvider.getDevicePlatform() == Platform.IOS
            ? IOS_MAXIMUM_OFFSYNC_NUMBER_OF_FRAME
            : ANDROID_MAXIMUM_OFFSYNC_NUMBER_OF_FRAME;
    }
}
