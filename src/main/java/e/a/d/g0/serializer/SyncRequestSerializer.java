package e.a.d.g0.serializer;

import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.h_2;

import app.zalretor.sync.ZalreTorSyncPayload;
import app.zalretor.sync.ZalreTorSyncResponse;

/**
 * The response serializer.
 */
public class SyncRequestSerializer extends AbstractCollectionSerializer<ZalreTorSyncResponse> {

    /**
     * A single payload serializer is kept for the life of this object, so its item caches persist
     * and reuse conversions across every response serialized here.
     */
    private Serializer<ZalreTorSyncPayload> serializer = new SyncResponseSerializer();

    @Override
    public c_2 serialize(ZalreTorSyncResponse socialSyncResponse) {
        h_2 result = factory.b();
        result.s("protocolVersion", socialSyncResponse.getProtocolVersion());
        result.m("payloads", serializer.serializeAll(socialSyncResponse.getPayloads()));
        return result;
    }
}
