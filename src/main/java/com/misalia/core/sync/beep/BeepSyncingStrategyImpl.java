package com.misalia.core.sync.beep;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.CoreConst;
import com.misalia.core.pcm.AudioToneGenerator;
import com.misalia.core.player.AmpAudioModifier;
import com.misalia.core.player.AmpAudioPlayer;
import com.misalia.core.recorder.OffsetRecorder;
import com.misalia.core.sync.Status;
import com.misalia.core.sync.SyncingStrategy;
import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * Syncs by beeps mixed into the music: every tempo each syncing device beeps on the tone of its
 * own sync id at the same party position, and the offset recorder compares, in the recording,
 * when this device's beep and its sponsor's beep are heard. A device keeps its sync id and beeps
 * with it while it sponsors others.
 */
public class BeepSyncingStrategyImpl implements SyncingStrategy {

    /**
     * Level of the beep added to the music, music samples being within -1..1.
     */
    static final float BEEP_VOLUME = 0.2f;

    private final OffsetRecorder offsetRecorder;
    private final BeepAudioModifier audioModifier = new BeepAudioModifier();
    private AmpAudioPlayer player;
    private boolean leader;
    private boolean syncing;
    private boolean sponsoring;

    public BeepSyncingStrategyImpl() {
        this(CoreAmpScope.get().get(OffsetRecorder.class));
    }

    public BeepSyncingStrategyImpl(OffsetRecorder offsetRecorder) {
        this.offsetRecorder = offsetRecorder;
    }

    @Override
    public SCRATCHObservable<Long> onTempoOffset() {
        return offsetRecorder.onTempoOffset();
    }

    @Override
    public SCRATCHObservable<Boolean> onDeviceSync() {
        return offsetRecorder.onDeviceSync();
    }

    @Override
    public void setPlayer(AmpAudioPlayer player, boolean leader) {
        this.player = player;
        this.leader = leader;
    }

    @Override
    public AmpAudioModifier getAudioModifier() {
        return audioModifier;
    }

    @Override
    public void startSync(int tempoMs, int tempoLengthMs, Status status) {
        syncing = true;
        audioModifier.setBeep(status.clientId(), tempoMs, tempoLengthMs);
        if (!sponsoring) {
            audioModifier.setLatencyFrames(0);
        }
        audioModifier.setBeeping(true);
        offsetRecorder.record(status.sponsorId(), status.clientId());
    }

    @Override
    public void stopSync(Status status) {
        syncing = false;
        offsetRecorder.stop();
        audioModifier.setBeeping(sponsoring);
    }

    /**
     * The beeps are moved earlier by the device's output latency, so others hear them on time.
     * Without a sync id from an earlier sync there is nothing to beep.
     */
    @Override
    public void startSponsoring(int deviceLatencyMs) {
        sponsoring = true;
        audioModifier.setLatencyFrames(Math.round(deviceLatencyMs / CoreConst.AAC_FRAME_DURATION_MS));
        audioModifier.setBeeping(audioModifier.hasBeep());
    }

    @Override
    public void stopSponsoring() {
        sponsoring = false;
        audioModifier.setBeeping(syncing);
    }

    /**
     * Adds the beep tone to the frames whose amp sequence falls in the first tempoLength of a
     * tempo. Amp sequences count AAC frames from the start of the party script, so every device
     * beeps at the same party position.
     */
    static class BeepAudioModifier implements AmpAudioModifier {
        private volatile boolean beeping;
        private volatile boolean muted;
        private volatile float[] tone;
        private volatile int tempoFrames;
        private volatile int latencyFrames;

        void setBeep(int syncId, int tempoMs, int tempoLengthMs) {
            tempoFrames = Math.max(1, Math.round(tempoMs / CoreConst.AAC_FRAME_DURATION_MS));
            tone = new AudioToneGenerator.Builder()
                    .sampleRate(CoreConst.EXPECTED_SAMPLE_RATE)
                    .numberOfChannels(1)
                    .frequency(FrequencyAnalyser.frequencyForId(syncId))
                    .duration(tempoLengthMs / 1000f)
                    .build()
                    .getDoublePcmBuffer();
        }

        boolean hasBeep() {
            return tone != null;
        }

        void setBeeping(boolean beeping) {
            this.beeping = beeping;
        }

        void setLatencyFrames(int latencyFrames) {
            this.latencyFrames = latencyFrames;
        }

        /**
         * Index in the tone of the first sample of this frame, or -1 when the frame has no beep.
         */
        private int toneOffset(int ampSequence) {
            float[] beep = tone;
            if (!beeping || muted || beep == null) {
                return -1;
            }
            int frameInTempo = Math.floorMod(ampSequence + latencyFrames, tempoFrames);
            int offset = frameInTempo * CoreConst.SAMPLES_PER_AAC_FRAME;
            return offset < beep.length ? offset : -1;
        }

        @Override
        public void modifyAudio(float[] left, float[] right, int layoutSizeInSamples, int ampSequence) {
            int offset = toneOffset(ampSequence);
            if (offset < 0) {
                return;
            }
            float[] beep = tone;
            for (int i = 0; i < layoutSizeInSamples && offset + i < beep.length; i++) {
                float sample = beep[offset + i] * BEEP_VOLUME;
                left[i] += sample;
                right[i] += sample;
            }
        }

        @Override
        public void modifyAudio(short[] samples, int layoutSizeInSamples, int ampSequence) {
            int offset = toneOffset(ampSequence);
            if (offset < 0) {
                return;
            }
            float[] beep = tone;
            for (int i = 0; i < layoutSizeInSamples && offset + i < beep.length; i++) {
                int mixed = samples[i] + (int) (beep[offset + i] * BEEP_VOLUME * Short.MAX_VALUE);
                samples[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed));
            }
        }

        @Override
        public void mute(boolean mute) {
            this.muted = mute;
        }
    }
}
