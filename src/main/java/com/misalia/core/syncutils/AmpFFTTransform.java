package com.misalia.core.syncutils;

/**
 * Interface for anything implementing a complex forward FFT transform
 */
public interface AmpFFTTransform {
    /**
     * Calculate complex forward FFT transform
     *
     * @param src - double[] array that contains either real values if real data is transformer, or interleaved
     *            real-imaginary values for complex data. If the input is real then the src must be an
     *            array of size n, and it will be replaced by the storage-style representation, packed in the
     *            src array. The storage needs 2*(n/2+1) of storage space, therefore it is required
     *            that the src array must be of size 2*(n/2+1), otherwise there will be no space for the
     *            imaginary parts.
     */
    void complexForward(double[] src);
}
