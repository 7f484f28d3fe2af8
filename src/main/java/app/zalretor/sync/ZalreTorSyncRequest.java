/*
 * Read-only view of a sync request: protocol version, watch flag and payloads.
 */
package app.zalretor.sync;

import java.util.List;

public interface ZalreTorSyncRequest {

    int getProtocolVersion();

    List<ZalreTorSyncPayload> getPayloads();

    boolean isWatch();

}
