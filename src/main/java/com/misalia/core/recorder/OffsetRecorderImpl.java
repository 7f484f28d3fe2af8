/*
 * Turns recorded audio into timing events. A FrequencyRecorder built over the audio recorder
 * delivers sets of detected frequencies. Each frequency's id is matched against the two ids given
 * to record(), and matching timestamps go to a TempoAnalyser as self or master tempo. The
 * analyser's listener republishes offsets on onTempoOffset; on sync it publishes offset 0 and then
 * true on onDeviceSync. isRecording makes repeated record() or stop() calls do nothing, and stop()
 * swaps in a fresh analyser so the next session starts without earlier timestamps.
 */
package com.misalia.core.recorder;

import com.misalia.core.client.AudioFactory;
import com.misalia.core.sync.beep.Frequency;
import com.misalia.core.sync.beep.FrequencyAnalyser;
import com.misalia.core.syncutils.AmpFFTTransform;
import com.misalia.core.syncutils.TempoAnalyser;
import com.dralanor.itch.core.ItchComponent;
import com.dralanor.itch.core.ItchInject;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.util.TreeSet;

/**
 * Registered with Itch as the implementation of OffsetRecorder; the injected constructor takes an
 * AudioFactory.
 */
@ItchComponent(value = OffsetRecorder.class)
public class OffsetRecorderImpl implements OffsetRecorder {

    /**
     * The same gap value is given to every TempoAnalyser this class creates, at construction and
     * on each stop().
     */
    public final int TEMPO_GAP = 5000;

    private final FrequencyRecorder frequencyRecorder;
    private final AmpFFTTransform ampFftTransform;

    SCRATCHObservableImpl<Long> onTempoOffset = new SCRATCHObservableImpl<Long>(true);

    SCRATCHObservableImpl<Boolean> onDeviceSync = new SCRATCHObservableImpl<Boolean>(true);

    private boolean isRecording = false;

    private int sponsorSyncId;
    private int deviceSyncId;

    private SCRATCHObservable.Token onFrequencyEventToken;

    private TempoAnalyser tempoAnalyser;

    /**
     * Kept in a field so that the new analyser created in stop() reports to the same two
     * observables.
     */
    private final TempoAnalyser.TempoListener tempoListener;

    public OffsetRecorderImpl(AmpAudioRecorder recorder, AmpFFTTransform ampFftTransform) {
        frequencyRecorder = new FrequencyRecorder(recorder);
        this.ampFftTransform = ampFftTransform;

        tempoListener = new TempoAnalyser.TempoListener() {
            @Override
            public void onTempoOffset(long offset) {
                SCRATCHLogger.v("OffsetRecorderImpl","OffsetRecorderImpl: onTempoOffset: " + offset);
                onTempoOffset.notifyEvent(offset);
            }

            @Override
            public void onTempoSync() {
                SCRATCHLogger.v("OffsetRecorderImpl","OffsetRecorderImpl: onTempoSync");
                // Subscribers to the offset see 0 before the sync flag is published.
                onTempoOffset.notifyEvent(0L);
                onDeviceSync.notifyEvent(true);
            }
        };
        tempoAnalyser = new TempoAnalyser(TEMPO_GAP);
        tempoAnalyser.setTempoListener(tempoListener);
    }

    @ItchInject
    public OffsetRecorderImpl(AudioFactory audioFactory){
        this(audioFactory.recorder(), audioFactory.transform());
    }

    @Override
    public void record(int sponsorSyncId, int deviceSyncId) {
        if (!isRecording) {
            // Any earlier subscription is cancelled first, so each frequency set reaches
            // onNewFrequencies only once.
            if (onFrequencyEventToken != null) {
                onFrequencyEventToken.cancel();
            }

            onFrequencyEventToken = frequencyRecorder.onTempoIdsFound().subscribe(new SCRATCHObservable.Callback<TreeSet<Frequency>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, TreeSet<Frequency> frequencies) {
                    onNewFrequencies(frequencies);
                }
            });

            // A new analyser is built for each session with these ids, device id first. It is set
            // before record(), which requires an analyser.
            frequencyRecorder.setFrequencyAnalyser(new FrequencyAnalyser(ampFftTransform, deviceSyncId, sponsorSyncId));
            frequencyRecorder.record();

            this.deviceSyncId = deviceSyncId;
            this.sponsorSyncId = sponsorSyncId;

            isRecording = true;
        }
    }

    @Override
    public void stop() {
        if (isRecording) {
            if (onFrequencyEventToken != null) {
                onFrequencyEventToken.cancel();
            }
            frequencyRecorder.stop();
            // Drops the last offset and sync so a later session does not start from the old ones.
            onTempoOffset.invalidateLastResult();
            onDeviceSync.invalidateLastResult();
            // A fresh analyser drops the timestamps gathered in the finished session.
            tempoAnalyser = new TempoAnalyser(TEMPO_GAP);
            tempoAnalyser.setTempoListener(tempoListener);
            isRecording = false;
        }
    }

    @Override
    public SCRATCHObservable<Long> onTempoOffset() {
        return onTempoOffset;
    }

    @Override
    public SCRATCHObservable<Boolean> onDeviceSync() {
        return onDeviceSync;
    }

    final void onNewFrequencies(TreeSet<Frequency> frequencies) {
        // For example, with sponsor id 3 and device id 7, a frequency with id 7 at time t calls
        // notifySelfTempoReceived(t), id 3 calls notifyMasterTempoReceived(t), and any other id is
        // ignored. If both ids are equal, the device branch wins because it is tested first.
        for (Frequency frequency : frequencies) {
            int tempoId = frequency.id;
            long timestamp = frequency.timestamp;
            if(tempoId == deviceSyncId) {
                tempoAnalyser.notifySelfTempoReceived(timestamp);
            }else if(tempoId == sponsorSyncId){
                tempoAnalyser.notifyMasterTempoReceived(timestamp);
            }
        }
    }
}
