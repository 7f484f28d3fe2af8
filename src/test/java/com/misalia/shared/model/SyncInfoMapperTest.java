/*
 * Round-trips a SyncInfo through SyncInfoMapper's JSON form under Robolectric, and checks that a
 * state string that does not read as a State comes back null while the other fields still map.
 */
package com.misalia.shared.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.config.DefaultScratchConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncInfoMapperTest {

    @Before
    public void configure() {
        // The JSON reader factory used in both tests comes from ScratchConfiguration, so it has to
        // be configured before each test.
        ScratchConfiguration.configure(new DefaultScratchConfiguration());
    }

    @Test
    public void writtenSyncInfoReadsBackEqual() {
        SyncInfoImpl info = new SyncInfoImpl();
        info.setSponsorId(7);
        info.setClientId(42);
        info.setState(SyncInfo.State.QUEUED);

        SyncInfoMapper mapper = new SyncInfoMapper();
        String json = mapper.objectToString(info);
        SyncInfo read = mapper.mapObject(ScratchConfiguration.getJsonReaderFactory().parse(json));

        assertEquals(info, read);
    }

    @Test
    public void unknownStateReadsAsNull() {
        // "queued" is the lower-case form of QUEUED; the test expects it to read as a null state
        // while clientId is still read.
        SyncInfo read = new SyncInfoMapper().mapObject(ScratchConfiguration.getJsonReaderFactory()
                .parse("{\"sponsorId\":1,\"clientId\":2,\"state\":\"queued\"}"));

        assertEquals(2, read.clientId());
        assertNull(read.state());
    }
}
