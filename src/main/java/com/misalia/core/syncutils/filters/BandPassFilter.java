/*
 * Band-pass IIR filter centred on the mean of minFreq and maxFreq, using three input and two
 * feedback coefficients.
 */
package com.misalia.core.syncutils.filters;

public class BandPassFilter extends IIRFilter {
    private final double bandwidth;

    public BandPassFilter(int sampleRate, double minFreq, float maxFreq) {
        super(sampleRate, (maxFreq + minFreq) / 2);
        this.bandwidth = ((maxFreq - minFreq) / 2) / sampleRate;
        // Needed because super() already computed coefficients while bandwidth was still 0; this
        // call recomputes them with the real width.
        calculateCoefficients();
    }

    @Override
    protected void calculateCoefficients() {
        double R = 1.0 - 3.0 * bandwidth;
        double cos2pi = 2 * Math.cos((freq / sampleRate) * 2.0 * Math.PI);
        double K = (1.0 - R * cos2pi + R * R) / (2.0 - cos2pi);
        inputCoefficients = new double[] { 1.0 - K, (K - R) * cos2pi, R * R - K };
        outputCoefficients = new double[] { R * cos2pi, -R * R };
    }
}
