/*
 * Builds the top-level sync JSON from a ZalreTorSyncResponse: its protocol version plus a payloads
 * array. That array is made by one SyncResponseSerializer, which this instance keeps so that
 * serializer's per-item caches last across calls.
 */
package e.a.d.g0.serializer;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.zalretor.sync.ZalreTorSyncPayload;
import app.zalretor.sync.ZalreTorSyncResponse;

/**
 * The response serializer.
 */
public class SyncRequestSerializer extends AbstractCollectionSerializer<ZalreTorSyncResponse> {

    private Serializer<ZalreTorSyncPayload> serializer = new SyncResponseSerializer();

    @Override
    public JsonObject serialize(ZalreTorSyncResponse socialSyncResponse) {
        MutableJsonObject result = factory.create();
        result.setIntValue("protocolVersion", socialSyncResponse.getProtocolVersion());
        result.setArray("payloads", serializer.serializeAll(socialSyncResponse.getPayloads()));
        return result;
    }
}
