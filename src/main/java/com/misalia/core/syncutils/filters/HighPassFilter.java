/*
 * First-order high-pass IIR filter where x = exp(-2π·freq/sampleRate) sets both the feedback tap
 * and the gain (1 + x) / 2 on the difference of successive samples.
 */
package com.misalia.core.syncutils.filters;

public class HighPassFilter extends IIRFilter {

    public HighPassFilter(int sampleRate, double freq) {
        super(sampleRate, freq);
    }

    @Override
    protected void calculateCoefficients() {
        double x = Math.exp(-2.0 * Math.PI * (freq / sampleRate));
        inputCoefficients = new double[] { (1 + x) / 2, -(1 + x) / 2 };
        outputCoefficients = new double[] { x };
    }
}
