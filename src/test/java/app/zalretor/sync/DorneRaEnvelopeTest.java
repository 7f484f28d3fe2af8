/*
 * Round-trips a sync response through DorneRaEnvelope. A response with one filled-in payload is
 * written to a string, parsed with the configured JSON reader factory, and mapped back. Every
 * field must come back equal.
 */
package app.zalretor.sync;

import static org.junit.Assert.assertEquals;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.config.DefaultScratchConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DorneRaEnvelopeTest {

    @Test
    public void syncResponseWrittenByTheHostReadsBackOnTheGuest() {
        // Must run before the mapping, because the reader factory used below is fetched from this
        // static configuration.
        ScratchConfiguration.configure(new DefaultScratchConfiguration());

        ZalreTorSyncPayloadImpl payload = new ZalreTorSyncPayloadImpl();
        payload.setFromTime(1000L);
        payload.setToTime(2500L);
        payload.setHash(42);
        payload.setHeaderOnly(true);
        payload.setLastGcTime(900L);
        // All seven item lists are set, empty, so the final equality check covers a payload with
        // no unset collections.
        payload.setMetadataItems(Collections.emptyList());
        payload.setQueueItems(Collections.emptyList());
        payload.setParticipantsItems(Collections.emptyList());
        payload.setEventsItems(Collections.emptyList());
        payload.setReactionItems(Collections.emptyList());
        payload.setStickerItems(Collections.emptyList());
        payload.setDorneRaEventItems(Collections.emptyList());
        ZalreTorSyncResponseImpl response = new ZalreTorSyncResponseImpl();
        response.setProtocolVersion(3);
        response.setPayloads(Collections.singletonList(payload));

        DorneRaEnvelope mapper = new DorneRaEnvelope();
        String body = mapper.objectToString(response);
        ZalreTorSyncResponse read = mapper.mapObject(ScratchConfiguration.getJsonReaderFactory().parse(body));

        assertEquals(3, read.getProtocolVersion());
        assertEquals(1, read.getPayloads().size());
        ZalreTorSyncPayload readPayload = read.getPayloads().get(0);
        // The from and to times are boxed Long values, while getLastGcTime returns a plain long.
        assertEquals(Long.valueOf(1000L), readPayload.getFromTime());
        assertEquals(Long.valueOf(2500L), readPayload.getToTime());
        assertEquals(42, readPayload.getHash());
        assertEquals(true, readPayload.isHeaderOnly());
        assertEquals(900L, readPayload.getLastGcTime());
        // Whole-object equality also covers the item lists, which no single assertion above
        // checks.
        assertEquals(payload, readPayload);
    }
}
