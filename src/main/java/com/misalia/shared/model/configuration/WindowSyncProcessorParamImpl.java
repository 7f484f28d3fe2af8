/*
 * Mutable holder for the single boxed window size, with value-based equals and hashCode and a
 * readable toString. The toObject method of WindowSyncProcessorParamMapper fills it through the
 * setter.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public class WindowSyncProcessorParamImpl implements com.misalia.shared.model.configuration.WindowSyncProcessorParam {
    /**
     * This is a boxed Long, so an unset value stays null; this class does not apply the 15000 from
     * the annotation itself.
     */
    private Long windowTimeSizeInMs;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact runtime class, so another WindowSyncProcessorParam implementation
        // holding the same value is never equal to this one.
        if (o == null || WindowSyncProcessorParamImpl.class != o.getClass()) return false;
        com.misalia.shared.model.configuration.WindowSyncProcessorParam that = (com.misalia.shared.model.configuration.WindowSyncProcessorParam) o;
        if (windowTimeSizeInMs() != null ? !windowTimeSizeInMs().equals(that.windowTimeSizeInMs()) : that.windowTimeSizeInMs() != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // With one field the hash is just that field's hash, or 0 when it is null; for example
        // 15000L hashes to 15000.
        result = 31 * result + (windowTimeSizeInMs() != null ? windowTimeSizeInMs().hashCode() : 0);
        return result;
    }

    @Override
    @ConfigInfo("Window time size in ms, for 'window sync progress processor'")
    @DefaultValue(longValue = 15000)
    public Long windowTimeSizeInMs() {
        return windowTimeSizeInMs;
    }

    public void setWindowTimeSizeInMs(Long windowTimeSizeInMs) {
        this.windowTimeSizeInMs = windowTimeSizeInMs;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WindowSyncProcessorParam{");
        sb.append("windowTimeSizeInMs=").append(windowTimeSizeInMs);
        sb.append('}');
        return sb.toString();
    }

}
