/*
 * Static helpers that build TimeSyncResult values from a round-trip measurement, from given values
 * or as an error marker. They also extract a host from a time URI and construct HTTP sources and a
 * TimeSyncer.
 */
package com.misalia.shared.timesync;

import com.misalia.shared.model.TimeSyncResult;
import com.misalia.shared.model.TimeSyncResultImpl;

import java.util.List;

public class TimeSyncerFactory {

    /**
     * Latency is half the round trip, and the delta is the reference time carried forward by that
     * latency minus local reception time. For example, emitted 1000, received 1040 and reference
     * 5030 give latency 20 and delta 5030 + 20 - 1040 = 4010.
     */
    public static TimeSyncResult timeSyncResult(long receivedReferenceTime, long emittedTime, long receivedTime, String sourceName) {
        TimeSyncResultImpl result = new TimeSyncResultImpl();

        // Latency is estimated as half of the round trip
        long latency = (receivedTime - emittedTime) / 2;
        result.setEmissionTime(emittedTime);
        result.setReceptionTime(receivedTime);
        result.setLatency(latency);
        result.setTimeDelta(receivedReferenceTime + latency - receivedTime);
        result.setValid(true);
        result.setSourceName(sourceName);
        return result;
    }

    public static TimeSyncResult timeSyncResult(long latency, long timeDelta, boolean isValid, String sourceTypeName) {
        TimeSyncResultImpl result = new TimeSyncResultImpl();

        result.setLatency(latency);
        result.setTimeDelta(timeDelta);
        result.setValid(isValid);
        result.setSourceName(sourceTypeName);
        return result;
    }

    /**
     * Marked invalid, so calculateTimeDelta always discards it. No source name is set.
     */
    public static TimeSyncResult erroredResult() {
        TimeSyncResultImpl result = new TimeSyncResultImpl();
        result.setLatency(-1);
        result.setTimeDelta(-1);
        result.setValid(false);
        return result;
    }

    public static String UDPTimeHostFromTimeURI(String timeUri) {
        String timeHost = null;
        if (timeUri != null) {
            String[] fields = timeUri.split("\\/\\/");
            String target = (fields.length > 1) ? fields[1] : fields[0];
            timeHost = target.split(":")[0].split("\\/")[0];
        }

        return timeHost;
    }

    public static HTTPTimeSyncSource httpTimeSyncSource(String timeServerUri) {
        return new HTTPTimeSyncSource(timeServerUri);
    }

    public static TimeSyncer timeSyncer(List<TimeSyncSource> sources) {
        return new TimeSyncer(sources);
    }
}
