/*
 * Mutable implementation of DorneRaReferenceScoreWeights that holds each setting in a primitive
 * long field set through its setter. Because the fields are primitives, a fresh instance returns 0
 * from every getter until a setter runs, whatever the @DefaultValue annotations say. equals
 * compares the five values exactly and hashCode mixes the same five, so equal instances hash
 * alike.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.DefaultValue;

public class DorneRaReferenceScoreWeightsImpl implements DorneRaReferenceScoreWeights {

    private long iosBias;
    private long offsetMax;
    private long sourceAmpWeight;
    private long sourceAsrtWeight;
    private long sourceRtWeight;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The check is an exact class match, so subclasses and other implementations of the
        // interface never compare equal.
        if (o == null || DorneRaReferenceScoreWeightsImpl.class != o.getClass()) {
            return false;
        }

        final DorneRaReferenceScoreWeights that = (DorneRaReferenceScoreWeights) o;

        if (iosBias() != that.iosBias()) {
            return false;
        }
        if (offsetMax() != that.offsetMax()) {
            return false;
        }
        if (sourceAmpWeight() != that.sourceAmpWeight()) {
            return false;
        }
        if (sourceAsrtWeight() != that.sourceAsrtWeight()) {
            return false;
        }
        return sourceRtWeight() == that.sourceRtWeight();
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR-ing its high and low 32-bit halves. For example,
        // -1L becomes 0xFFFFFFFF00000000, which is 0 after the cast, while 8500 stays 8500.
        int result = (int) (iosBias() ^ (iosBias() >>> 32));
        // The folded values are combined with the multiply-by-31 scheme. With only
        // sourceAsrtWeight at 10 and the rest at 0, result is 10 after this step and 310 after the
        // last one.
        result = 31 * result + (int) (offsetMax() ^ (offsetMax() >>> 32));
        result = 31 * result + (int) (sourceAmpWeight() ^ (sourceAmpWeight() >>> 32));
        result = 31 * result + (int) (sourceAsrtWeight() ^ (sourceAsrtWeight() >>> 32));
        result = 31 * result + (int) (sourceRtWeight() ^ (sourceRtWeight() >>> 32));
        return result;
    }

    @Override
    @DefaultValue(longValue = 8500)
    public long iosBias() {
        return iosBias;
    }

    @Override
    @DefaultValue(longValue = 500)
    public long offsetMax() {
        return offsetMax;
    }

    public void setIosBias(final long iosBias) {
        this.iosBias = iosBias;
    }

    public void setOffsetMax(final long offsetMax) {
        this.offsetMax = offsetMax;
    }

    public void setSourceAmpWeight(final long sourceAmpWeight) {
        this.sourceAmpWeight = sourceAmpWeight;
    }

    public void setSourceAsrtWeight(final long sourceAsrtWeight) {
        this.sourceAsrtWeight = sourceAsrtWeight;
    }

    public void setSourceRtWeight(final long sourceRtWeight) {
        this.sourceRtWeight = sourceRtWeight;
    }

    @Override
    @DefaultValue(longValue = 15)
    public long sourceAmpWeight() {
        return sourceAmpWeight;
    }

    @Override
    @DefaultValue(longValue = 10)
    public long sourceAsrtWeight() {
        return sourceAsrtWeight;
    }

    @Override
    @DefaultValue(longValue = 5)
    public long sourceRtWeight() {
        return sourceRtWeight;
    }

    @Override
    public String toString() {
        return "DorneRaReferenceScoreWeights{" +
                "iosBias=" + iosBias +
                ", offsetMax=" + offsetMax +
                ", sourceAmpWeight=" + sourceAmpWeight +
                ", sourceAsrtWeight=" + sourceAsrtWeight +
                ", sourceRtWeight=" + sourceRtWeight +
                '}';
    }
}
