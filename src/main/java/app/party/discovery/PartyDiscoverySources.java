/*
 * Publishes a shared array of nine DiscoveredParty sources: three PARSE_LIVE, three PARSE_POLL,
 * plus BLE, NSD and NATIVE.
 */
package app.party.discovery;

import com.misalia.shared.model.DiscoveredParty.Source;

public class PartyDiscoverySources {
    public static final Source[] SOURCES = new Source[]{
            Source.PARSE_LIVE_GEO,
            Source.PARSE_LIVE_FOLLOWEE,
            Source.PARSE_POLL_GEO,
            Source.PARSE_POLL_FOLLOWEE,
            Source.BLE,
            Source.NSD,
            Source.NATIVE,
            Source.PARSE_LIVE_GLOBAL,
            Source.PARSE_POLL_GLOBAL
    };
}
