/*
 * Synthesizes a short sine-tone sequence and serves it as interleaved PCM, both as 16-bit shorts
 * and as floats in [-1, 1]. Settings come from the Builder, and buffers are filled on the first
 * getter call or by generate, which can also swap in new frequencies. Each frequency gets an equal
 * share of the samples, played back to back, and the whole tone fades in and out. The getters
 * return the internal arrays, so a later generate with the same sample count overwrites data that
 * callers already hold.
 */
package com.misalia.core.pcm;

public class AudioToneGenerator {
    private static final float DEFAULT_DURATION = 0.1f;
    private short[] pcmBuffer;
    private float[] doublePcmBuffer;
    private int numSamples;
    private double[] samples;
    private final int sampleRate;
    private final int numberOfChannels;
    private double[] frequencies;
    private final float duration;

    public static class Builder {

        double[] frequencies;
        int sampleRate = 44100;
        int numberOfChannels = 2;
        float duration = DEFAULT_DURATION;

        public Builder sampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder numberOfChannels(int numberOfChannels) {
            this.numberOfChannels = numberOfChannels;
            return this;
        }

        public Builder frequencies(double... frequencies) {
            this.frequencies = frequencies;
            return this;
        }

        public Builder frequency(double frequency) {
            this.frequencies = new double[]{frequency};
            return this;
        }

        public Builder duration(float duration) {
            this.duration = duration;
            return this;
        }

        public AudioToneGenerator build() {
            return new AudioToneGenerator(sampleRate, frequencies, duration, numberOfChannels);
        }
    }

    AudioToneGenerator(int sampleRate, double[] frequencies, float duration, int numberOfChannels) {
        this.numberOfChannels = numberOfChannels;
        this.sampleRate = sampleRate;
        this.frequencies = frequencies;
        this.duration = duration;
    }

    public short[] getPcmBuffer() {
        generateIfNeeded();
        return this.pcmBuffer;
    }

    public float[] getDoublePcmBuffer() {
        generateIfNeeded();
        return this.doublePcmBuffer;
    }

    private void generateIfNeeded() {
        if (samples == null) {
            generate(frequencies);
        }
    }

    public void generate(double... frequencies) {
        this.frequencies = frequencies;
        // Total mono samples across all tones: 0.1 s at 44100 Hz with two frequencies gives 4410 *
        // 2 = 8820.
        int newNumSamples = (int) (duration * sampleRate * frequencies.length);
        // Arrays are reallocated only when the sample count changes, so the existing buffers are
        // reused otherwise.
        if (this.numSamples != newNumSamples) {
            this.numSamples = newNumSamples;
            this.samples = new double[numSamples];
            this.pcmBuffer = new short[getBufferSize()];
            this.doublePcmBuffer = new float[getBufferSize()];
        }
        genTone();
    }

    private void genTone() {
        // fill out the array
        for (int i = 0; i < numSamples; ++i) {
            // The frequency index is i / (numSamples / count), clamped to the last tone: with 8820
            // samples and two tones, i = 5000 gives 5000 / 4410 = 1. Phase comes from the absolute
            // i, so the sine does not restart at each tone.
            samples[i] = Math.sin(2 * Math.PI * i * frequencies[Math.min(i / (numSamples / frequencies.length), frequencies.length - 1)] / sampleRate);
        }

        // The fade is 5% of the samples at each end: 4410 samples gives 220, so sample 110 is
        // scaled by 0.5 and the last sample, 4409, by 1/220.
        int fadeLength = numSamples / 20;
        int counter = 0;
        int index = 0;

        double fade = 1;
        double doubleValue;
        short shortSample;
        for (double dVal : samples) {
            if (counter < fadeLength) {
                fade = (double) counter / (double) fadeLength;
            } else if (counter > numSamples - fadeLength) {
                fade = (double) (numSamples - counter) / (double) fadeLength;
            } else {
                fade = 1;
            }
            shortSample = (short) (dVal * Short.MAX_VALUE * fade);
            doubleValue = dVal * fade;

            // Assign to every channel
            for (int x = 0; x < numberOfChannels; x++) {
                pcmBuffer[index] = shortSample;
                doublePcmBuffer[index++] = (float) doubleValue;
            }

            counter++;
        }
    }


    private int getBufferSize() {
        return numberOfChannels * samples.length;
    }
}
