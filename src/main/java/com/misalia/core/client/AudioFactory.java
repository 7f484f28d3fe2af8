/*
 * Builds the core's audio parts: a player tied to a data source and party clock, a recorder, and
 * an FFT transform.
 */
package com.misalia.core.client;

import com.misalia.core.player.AmpAudioPlayer;
import com.misalia.core.player.AudioDatasource;
import com.misalia.core.recorder.AmpAudioRecorder;
import com.misalia.core.syncutils.AmpFFTTransform;
import com.misalia.core.time.PartyTimeProvider;

public interface AudioFactory {
    AmpAudioPlayer player(AudioDatasource audioDatasource, PartyTimeProvider timeProvider);
    AmpAudioRecorder recorder();
    AmpFFTTransform transform();
}
