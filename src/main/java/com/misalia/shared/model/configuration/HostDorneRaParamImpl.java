/*
 * Mutable implementation of HostDorneRaParam with one field per getter, filled through setters the
 * way HostDorneRaParamMapper.toObject does when reading JSON. Getters return the stored field
 * unchanged, so an unset duration comes back null and an unset flag false, whatever the copied
 * @DefaultValue annotations say. equals, hashCode and toString all cover the same seven
 * properties. The nested WindowSyncProcessorParam takes part through its own equals, hashCode and
 * toString.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public class HostDorneRaParamImpl implements HostDorneRaParam {

    /**
     * The four durations are boxed and may hold null. The two flags are primitive booleans and
     * start false.
     */
    private Long referenceElectionTimeoutInMs;
    private Long participantsJoinTimeoutInMs;
    private Long syncTimeoutInMs;
    private Long progressThrottlingInMs;
    private boolean useGraphSyncResultProcessor;
    private boolean useWindowSyncProgressProcessor;
    /**
     * Holds the same reference the setter receives, because the setter makes no copy.
     */
    private WindowSyncProcessorParam windowSyncProcessorParam;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // The check is an exact class match, so an instance of any other HostDorneRaParam
        // implementation is never equal, even with identical values.
        if (o == null || HostDorneRaParamImpl.class != o.getClass()) {
            return false;
        }

        final HostDorneRaParam that = (HostDorneRaParam) o;

        // Boxed values compare with equals, and null matches only null. The two flags below
        // compare with != because they are primitive.
        if (referenceElectionTimeoutInMs() != null ? !referenceElectionTimeoutInMs().equals(
                that.referenceElectionTimeoutInMs()) : that.referenceElectionTimeoutInMs() != null) {
            return false;
        }
        if (participantsJoinTimeoutInMs() != null ? !participantsJoinTimeoutInMs().equals(
                that.participantsJoinTimeoutInMs()) : that.participantsJoinTimeoutInMs() != null) {
            return false;
        }
        if (syncTimeoutInMs() != null ? !syncTimeoutInMs().equals(that.syncTimeoutInMs()) : that.syncTimeoutInMs() != null) {
            return false;
        }
        if (progressThrottlingInMs() != null ? !progressThrottlingInMs().equals(that.progressThrottlingInMs()) : that.progressThrottlingInMs() != null) {
            return false;
        }
        if (useGraphSyncResultProcessor() != that.useGraphSyncResultProcessor()) {
            return false;
        }
        if (useWindowSyncProgressProcessor() != that.useWindowSyncProgressProcessor()) {
            return false;
        }

        // The nested object decides its own equality, and two null nested params count as equal.
        return windowSyncProcessorParam() != null ? windowSyncProcessorParam().equals(that.windowSyncProcessorParam()) : that.windowSyncProcessorParam() == null;
    }

    @Override
    public int hashCode() {
        // Null properties add 0. For example, with everything null or false except
        // useWindowSyncProgressProcessor, result stays 0 until it becomes 1 at that flag's step,
        // then 31 after the last step.
        int result = referenceElectionTimeoutInMs() != null ? referenceElectionTimeoutInMs().hashCode() : 0;
        result = 31 * result + (participantsJoinTimeoutInMs() != null ? participantsJoinTimeoutInMs().hashCode() : 0);
        result = 31 * result + (syncTimeoutInMs() != null ? syncTimeoutInMs().hashCode() : 0);
        result = 31 * result + (progressThrottlingInMs() != null ? progressThrottlingInMs().hashCode() : 0);
        // A true flag contributes 1 and a false one 0, not Boolean.hashCode's 1231 and 1237.
        // Either way, equal flags hash alike.
        result = 31 * result + (useGraphSyncResultProcessor() ? 1 : 0);
        result = 31 * result + (useWindowSyncProgressProcessor() ? 1 : 0);
        result = 31 * result + (windowSyncProcessorParam() != null ? windowSyncProcessorParam().hashCode() : 0);
        return result;
    }

    @Override
    @ConfigInfo("Participants join timeout, in ms")
    @DefaultValue(longValue = 20 * 1000)
    public Long participantsJoinTimeoutInMs() {
        return participantsJoinTimeoutInMs;
    }

    @Override
    @ConfigInfo("Progress status throttling, in ms")
    @DefaultValue(longValue = 5 * 1000)
    public Long progressThrottlingInMs() {
        return progressThrottlingInMs;
    }

    @Override
    @ConfigInfo("Reference election timeout, in ms")
    @DefaultValue(longValue = 20 * 1000)
    public Long referenceElectionTimeoutInMs() {
        return referenceElectionTimeoutInMs;
    }

    /**
     * Setters store their argument as given, including null, with no range check, so a zero or
     * negative duration is kept.
     */
    public void setParticipantsJoinTimeoutInMs(final Long participantsJoinTimeoutInMs) {
        this.participantsJoinTimeoutInMs = participantsJoinTimeoutInMs;
    }

    public void setProgressThrottlingInMs(final Long progressThrottlingInMs) {
        this.progressThrottlingInMs = progressThrottlingInMs;
    }

    public void setReferenceElectionTimeoutInMs(final Long referenceElectionTimeoutInMs) {
        this.referenceElectionTimeoutInMs = referenceElectionTimeoutInMs;
    }

    public void setSyncTimeoutInMs(final Long syncTimeoutInMs) {
        this.syncTimeoutInMs = syncTimeoutInMs;
    }

    public void setUseGraphSyncResultProcessor(final boolean useGraphSyncResultProcessor) {
        this.useGraphSyncResultProcessor = useGraphSyncResultProcessor;
    }

    public void setUseWindowSyncProgressProcessor(final boolean useWindowSyncProgressProcessor) {
        this.useWindowSyncProgressProcessor = useWindowSyncProgressProcessor;
    }

    public void setWindowSyncProcessorParam(final WindowSyncProcessorParam windowSyncProcessorParam) {
        this.windowSyncProcessorParam = windowSyncProcessorParam;
    }

    @Override
    @ConfigInfo("Session timeout, in ms")
    @DefaultValue(longValue = 60 * 1000)
    public Long syncTimeoutInMs() {
        return syncTimeoutInMs;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so null durations print as null and the nested object prints
        // through its own toString. The label names the interface.
        return "HostDorneRaParam{" +
                "referenceElectionTimeoutInMs=" + referenceElectionTimeoutInMs +
                ", participantsJoinTimeoutInMs=" + participantsJoinTimeoutInMs +
                ", syncTimeoutInMs=" + syncTimeoutInMs +
                ", progressThrottlingInMs=" + progressThrottlingInMs +
                ", useGraphSyncResultProcessor=" + useGraphSyncResultProcessor +
                ", useWindowSyncProgressProcessor=" + useWindowSyncProgressProcessor +
                ", windowSyncProcessorParam=" + windowSyncProcessorParam +
                '}';
    }

    @Override
    @ConfigInfo("Use graph sync result processor")
    public boolean useGraphSyncResultProcessor() {
        return useGraphSyncResultProcessor;
    }

    @Override
    @ConfigInfo("Use window sync progress processor")
    public boolean useWindowSyncProgressProcessor() {
        return useWindowSyncProgressProcessor;
    }

    @Override
    public WindowSyncProcessorParam windowSyncProcessorParam() {
        return windowSyncProcessorParam;
    }
}
