package com.misalia.core.sync.beep;

import com.misalia.core.CoreConst;
import com.misalia.core.syncutils.AmpFFTTransform;
import com.misalia.core.syncutils.SpectralAnalyser;

import java.util.TreeSet;

/**
 * Finds the beeps of two sync ids, this device's and its sponsor's, in blocks of recorded samples.
 * Each id beeps on its own tone: BASE_FREQUENCY_HZ plus FREQUENCY_STEP_HZ per id, over
 * ID_COUNT tones.
 */
public class FrequencyAnalyser {

    public static final int BLOCK_SIZE = 4096;
    public static final int BASE_FREQUENCY_HZ = 17000;
    public static final int FREQUENCY_STEP_HZ = 200;
    public static final int ID_COUNT = 20;
    /**
     * How far (dB) a tone must stand above the block's mean level to count as heard.
     */
    static final double DETECTION_THRESHOLD_DB = 20.0;

    private final SpectralAnalyser spectralAnalyser;
    private final int deviceSyncId;
    private final int sponsorSyncId;

    public FrequencyAnalyser(AmpFFTTransform fftTransform, int deviceSyncId, int sponsorSyncId) {
        this.spectralAnalyser = new SpectralAnalyser(fftTransform, CoreConst.EXPECTED_SAMPLE_RATE, BLOCK_SIZE);
        this.deviceSyncId = deviceSyncId;
        this.sponsorSyncId = sponsorSyncId;
    }

    public static int frequencyForId(int id) {
        return BASE_FREQUENCY_HZ + FREQUENCY_STEP_HZ * Math.floorMod(id, ID_COUNT);
    }

    /**
     * The block must hold BLOCK_SIZE mono samples. The beeps found are stamped with the time of
     * the analysis.
     */
    public TreeSet<Frequency> analyseFrequency(short[] samples) {
        long now = System.currentTimeMillis();
        spectralAnalyser.analyze(samples);
        double level = meanLevel(spectralAnalyser.getMagnitudes());

        TreeSet<Frequency> frequencies = new TreeSet<>();
        if (isHeard(deviceSyncId, level)) {
            frequencies.add(new Frequency(deviceSyncId, now));
        }
        if (sponsorSyncId != deviceSyncId && isHeard(sponsorSyncId, level)) {
            frequencies.add(new Frequency(sponsorSyncId, now));
        }
        return frequencies;
    }

    private boolean isHeard(int id, double level) {
        return spectralAnalyser.getMagnitudeForFrequency(frequencyForId(id)) > level + DETECTION_THRESHOLD_DB;
    }

    /**
     * Mean over the bins the analyser fills, the lower half.
     */
    private static double meanLevel(double[] magnitudes) {
        int bins = magnitudes.length / 2;
        double sum = 0;
        for (int i = 0; i < bins; i++) {
            sum += magnitudes[i];
        }
        return bins > 0 ? sum / bins : 0;
    }
}
