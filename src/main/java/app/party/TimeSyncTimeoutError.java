/*
 * Error result that fetchParty sends when the best time sync fails or misses its 30000 ms limit;
 * it carries code 42.
 */
package app.party;

import com.dralanor.scratch.dispatch.ServiceError;

public class TimeSyncTimeoutError implements ServiceError {
    @Override
    public int getCode() {
        return 42;
    }

    @Override
    public String getMessage() {
        return "Can't join party, timesync could not be performed in time";
    }

    @Override
    public String getDomain() {
        return "";
    }
}
