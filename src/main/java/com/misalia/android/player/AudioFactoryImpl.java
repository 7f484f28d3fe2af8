/*
 * Builds the Android implementations behind AudioFactory, returning a new recorder, player or FFT
 * transform on each call. Players get a new PlayerCallbackImpl, so their callback events are
 * received but do nothing.
 */
package com.misalia.android.player;

import com.misalia.android.core.bootstrap.AmpFFTTransformImpl;
import com.misalia.android.recorder.AmpAudioRecorderImpl;
import com.misalia.core.client.AudioFactory;
import com.misalia.core.player.AmpAudioPlayer;
import com.misalia.core.player.AudioDatasource;
import com.misalia.core.recorder.AmpAudioRecorder;
import com.misalia.core.syncutils.AmpFFTTransform;
import com.misalia.core.time.PartyTimeProvider;

public class AudioFactoryImpl implements AudioFactory {

    @Override
    public AmpAudioRecorder recorder() {
        return new AmpAudioRecorderImpl();
    }

    @Override
    public AmpAudioPlayer player(AudioDatasource audioDatasource, PartyTimeProvider partyTimeProvider) {
        return new AmpAudioPlayerImpl(new PlayerCallbackImpl(), audioDatasource, partyTimeProvider);
    }

    @Override
    public AmpFFTTransform transform() {
        return new AmpFFTTransformImpl();
    }
}
