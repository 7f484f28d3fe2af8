package app.timesync;

import com.misalia.shared.model.TimeSyncResult;
import com.misalia.shared.model.TimeSyncResultImpl;

public class TimeSyncResultFactory {

    // Strips the scheme, port and path from an address.
    public static String parseHost(String address) {
        if (address != null) {
            String[] split = address.split("\\/\\/");
            return split[split.length <= 1 ? 0 : 1].split(":")[0].split("\\/")[0];
        }
        return null;
    }

    public static TimeSyncResult emptyResult() {
        TimeSyncResultImpl result = new TimeSyncResultImpl();
        // The -1 values and valid=false make calculateSourceResult reject this result.
        result.setLatency(-1);
        result.setTimeDelta(-1);
        result.setValid(false);
        return result;
    }

    public static HttpTimeSyncSource createSource(String host) {
        return new HttpTimeSyncSource(host);
    }

    // Latency is half the round trip; the delta compares the remote time, shifted by it, to the local reception time.
    public static TimeSyncResult createResult(long rcvMillis, long sndMillis, long rspMillis, String sourceName) {
        long localNowTime = rspMillis;
        long sentTime = sndMillis;
        // Integer division truncates, so a round trip of 101 gives a latency of 50.
        long latency = (localNowTime - sentTime) / 2;
        TimeSyncResultImpl result = new TimeSyncResultImpl();
        result.setEmissionTime(sentTime);
        result.setReceptionTime(localNowTime);
        result.setLatency(latency);
        // Example: sent at 1000, answer received at 1100, remote time 5000. Latency is 50, and
        // delta is 5050 - 1100 = 3950.
        result.setTimeDelta((rcvMillis + latency) - localNowTime);
        result.setValid(true);
        result.setSourceName(sourceName);
        return result;
    }
}
