/*
 * Filters a signal in place by running each sample through a difference equation whose
 * coefficients subclasses supply. Input and output history is kept between calls, so consecutive
 * blocks are filtered as one continuous signal. The constructor calls calculateCoefficients before
 * any subclass constructor body runs, and the history arrays take their lengths from that first
 * call.
 */
package com.misalia.core.syncutils.filters;

public abstract class IIRFilter {

    protected double[] inputCoefficients;
    protected double[] outputCoefficients;
    protected final int sampleRate;
    protected final double freq;

    private double[] in;
    private double[] out;

    public IIRFilter(int sampleRate, double freq) {
        this.sampleRate = sampleRate;
        this.freq = freq;
        calculateCoefficients();
        in = new double[inputCoefficients.length];
        out = new double[outputCoefficients.length];
    }

    public void filter(double[] signal) {
        for (int i = 0; i < signal.length; ++i) {
            // After the shift, in[0] is the newest sample and in[j] is the one j steps back; out
            // shifts only after the sum, so out[j] is the output j + 1 steps back.
            System.arraycopy(in, 0, in, 1, in.length - 1);
            in[0] = signal[i];

            double sum = 0.0;
            for (int j = 0; j < inputCoefficients.length; ++j) {
                sum += inputCoefficients[j] * in[j];
            }

            for (int j = 0; j < outputCoefficients.length; ++j) {
                sum += outputCoefficients[j] * out[j];
            }

            System.arraycopy(out, 0, out, 1, out.length - 1);
            out[0] = sum;
            signal[i] = sum;
        }
    }

    protected abstract void calculateCoefficients();
}
