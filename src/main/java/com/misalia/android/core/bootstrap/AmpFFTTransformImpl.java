/*
 * Wraps a JTransforms transformer sized for 4096 complex points and runs its forward transform in
 * place.
 */
package com.misalia.android.core.bootstrap;

import com.misalia.core.syncutils.AmpFFTTransform;

import org.jtransforms.fft.DoubleFFT_1D;

public class AmpFFTTransformImpl implements AmpFFTTransform {

    /**
     * complexForward reads interleaved pairs, real at index 2k and imaginary at 2k+1, so a
     * 4096-point transform needs an array of at least 8192 doubles.
     */
    private final DoubleFFT_1D complex1D = new DoubleFFT_1D(4096);

    @Override
    public void complexForward(double[] data) {
        complex1D.complexForward(data);
    }
}
