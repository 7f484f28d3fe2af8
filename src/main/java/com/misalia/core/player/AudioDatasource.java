package com.misalia.core.player;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * Supplies audio buffers by write offset and can be positioned by frame.
 */
public interface AudioDatasource extends FrameSeeking {
    void close();
    AudioBuffer nextAudioBuffer(int writeofset, int frames);
    AudioBuffer nextAudioBuffer(int writeofset);
    /**
     * @return Emits the number of frames provided while in silence.
     */
    SCRATCHObservable<Integer> silenceFrameProvided();
}
