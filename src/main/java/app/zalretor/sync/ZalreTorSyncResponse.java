/*
 * Read-only view of a sync response: protocol version and payloads.
 */
package app.zalretor.sync;

import java.util.List;

public interface ZalreTorSyncResponse {

    int getProtocolVersion();

    List<ZalreTorSyncPayload> getPayloads();

}
