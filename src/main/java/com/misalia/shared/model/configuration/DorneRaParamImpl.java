/*
 * Mutable holder that implements DorneRaParam with one boxed field per getter, filled through
 * setters like the ones DorneRaParamMapper.toObject calls. The getters repeat the interface's
 * @DefaultValue annotations but return the stored field unchanged, so an unset value comes back
 * null rather than the annotated default. equals and hashCode read the same three values through
 * the getters, so equal instances hash alike.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.DefaultValue;

public class DorneRaParamImpl implements DorneRaParam {

    /**
     * All three fields start null and stay null until their setter runs. Null is a legal stored
     * value, and equals, hashCode and toString all accept it.
     */
    private Long problemHearingNotifyTimeoutInMs;
    private Double problemHearingDetectionThreshold;
    private Long audioResultThrottlingInMs;

    @Override
    @DefaultValue(longValue = 5000)
    public Long audioResultThrottlingInMs() {
        return audioResultThrottlingInMs;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // The check is an exact class match, not instanceof. A subclass or any other DorneRaParam
        // implementation is never equal, even with the same values, which keeps equals symmetric.
        if (o == null || DorneRaParamImpl.class != o.getClass()) {
            return false;
        }

        final DorneRaParam that = (DorneRaParam) o;

        // Each property counts as equal when both sides are null, or when both are non-null and
        // equal by their own equals.
        if (problemHearingNotifyTimeoutInMs() != null ? !problemHearingNotifyTimeoutInMs().equals(
                that.problemHearingNotifyTimeoutInMs()) : that.problemHearingNotifyTimeoutInMs() != null) {
            return false;
        }
        if (problemHearingDetectionThreshold() != null ? !problemHearingDetectionThreshold().equals(
                that.problemHearingDetectionThreshold()) : that.problemHearingDetectionThreshold() != null) {
            return false;
        }
        return audioResultThrottlingInMs() != null ? audioResultThrottlingInMs().equals(that.audioResultThrottlingInMs()) : that.audioResultThrottlingInMs() == null;
    }

    @Override
    public int hashCode() {
        // Folds the three values with the multiply-by-31 scheme, where a null value adds 0. For
        // example, all three null gives 0.
        int result = problemHearingNotifyTimeoutInMs() != null ? problemHearingNotifyTimeoutInMs().hashCode() : 0;
        result = 31 * result + (problemHearingDetectionThreshold() != null ? problemHearingDetectionThreshold().hashCode() : 0);
        result = 31 * result + (audioResultThrottlingInMs() != null ? audioResultThrottlingInMs().hashCode() : 0);
        return result;
    }

    @Override
    @DefaultValue(doubleValue = 0.1)
    public Double problemHearingDetectionThreshold() {
        return problemHearingDetectionThreshold;
    }

    @Override
    @DefaultValue(longValue = 10000)
    public Long problemHearingNotifyTimeoutInMs() {
        return problemHearingNotifyTimeoutInMs;
    }

    public void setAudioResultThrottlingInMs(final Long audioResultThrottlingInMs) {
        this.audioResultThrottlingInMs = audioResultThrottlingInMs;
    }

    public void setProblemHearingDetectionThreshold(final Double problemHearingDetectionThreshold) {
        this.problemHearingDetectionThreshold = problemHearingDetectionThreshold;
    }

    public void setProblemHearingNotifyTimeoutInMs(final Long problemHearingNotifyTimeoutInMs) {
        this.problemHearingNotifyTimeoutInMs = problemHearingNotifyTimeoutInMs;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so unset values print as null. The label names the interface,
        // not the class.
        return "DorneRaParam{" +
                "problemHearingNotifyTimeoutInMs=" + problemHearingNotifyTimeoutInMs +
                ", problemHearingDetectionThreshold=" + problemHearingDetectionThreshold +
                ", audioResultThrottlingInMs=" + audioResultThrottlingInMs +
                '}';
    }
}
