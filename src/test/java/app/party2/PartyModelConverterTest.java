/*
 * Checks PartyModelConverter.merge, which lays the info fetched from a host over the party found
 * by discovery. The fetched host name and participant count replace the discovered ones. Host,
 * port, discovery source and sorting score come from the discovery, and the result can still be
 * cast to DiscoveredParty. The discovered object keeps its own host name, so merge does not write
 * into that input. When either argument is null, the other argument is returned as the very same
 * instance.
 */
package app.party2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoImpl;

import org.junit.Test;

/** Info fetched from the host laid over the party the guest discovered. */
public class PartyModelConverterTest {

    @Test
    public void fetchedValuesWinUnlessUnsetAndTheDiscoveryIsKept() {
        DiscoveredPartyImpl discovered = new DiscoveredPartyImpl();
        discovered.setCode("4711");
        discovered.setHost("192.168.1.20");
        discovered.setPort(8080);
        discovered.setHostName("Living room");
        discovered.setNumberOfParticipants(2);
        discovered.setSource(DiscoveredParty.Source.NSD);
        discovered.setSortingScore(7.5);

        // Only code, host name and participant count are set here, so host and port stay unset and
        // the discovered values must come through.
        PartyInfoImpl fetched = new PartyInfoImpl();
        fetched.setCode("4711");
        fetched.setHostName("Kitchen");
        fetched.setNumberOfParticipants(5);

        PartyInfo merged = PartyModelConverter.merge(discovered, fetched);

        assertEquals("Kitchen", merged.hostName());
        assertEquals(5, merged.numberOfParticipants());
        assertEquals("192.168.1.20", merged.host());
        assertEquals(8080, merged.port());
        assertEquals(DiscoveredParty.Source.NSD, ((DiscoveredParty) merged).source());
        assertEquals(7.5, ((DiscoveredParty) merged).sortingScore(), 0);
        assertEquals("Living room", discovered.hostName());

        assertSame(fetched, PartyModelConverter.merge(null, fetched));
        assertSame(discovered, PartyModelConverter.merge(discovered, null));
    }
}
