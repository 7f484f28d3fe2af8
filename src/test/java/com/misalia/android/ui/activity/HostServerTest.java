/*
 * Runs the host's route from HostRoute (launch, Home, create party, music library), plays one song
 * and queues another, then calls the party's HTTP server on the loopback address through
 * HostRoute.get, which sends each request from another thread while the main looper is settled so
 * the app can answer it. partyUrl joins the port and the party code that the party service holds.
 * One test checks the join and current-song answers and three not-found paths; the other leaves
 * the party through its confirm dialog and expects the connection to be refused.
 */
package com.misalia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.misalia.android.party.PlayerService;
import java.net.ConnectException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The host's own web server on this machine, which the party's guests call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostServerTest {

    @Test
    public void theHostsServerServesThePartyAndItsCurrentSong() throws Exception {
        PartyPlayerActivity player = HostRoute.hostParty();
        HostRoute.playAndQueue(player, "Amber Tide", "Birch Lane");
        String party = partyUrl(HostRoute.party(player));

        String[] join = HostRoute.get(party + "/join");
        assertEquals("200", join[0]);
        // The body is the failure message, so a failed check shows the whole answer.
        assertTrue(join[1], join[1].contains("\"title\":\"Amber Tide\"") && join[1].contains("\"playbackState\":\"PLAYING\""));

        String[] current = HostRoute.get(party + "/songs/current");
        assertEquals("200", current[0]);
        assertTrue(current[1], current[1].contains("\"title\":\"Amber Tide\""));

        // A file the host does not hold, and a path that leaves the song's folder, are not found.
        assertEquals("404", HostRoute.get(party + "/songs/1/missing.aac")[0]);
        assertEquals("404", HostRoute.get(party + "/songs/1/..%2F..%2Fsecret")[0]);
        // Swaps the digits that end the URL for others, so the host is asked for a party code it
        // does not hold.
        assertEquals("404", HostRoute.get(party.replaceAll("\\d+$", "4711") + "/join")[0]);
    }

    @Test
    public void leavingThePartyStopsTheHostsServer() throws Exception {
        PartyPlayerActivity player = HostRoute.hostParty();
        HostRoute.playAndQueue(player, "Birch Lane", "Cobalt Sky");
        String party = partyUrl(HostRoute.party(player));
        assertEquals("200", HostRoute.get(party + "/join")[0]);

        player.findViewById(com.misalia.android.R.id.bt_leave).performClick();
        HostRoute.settle(2);
        HostRoute.clickText(HostRoute.dialogWith("Leave party"), "Leave party");
        HostRoute.settle(6);

        // Future.get wraps the request's own failure in an ExecutionException; a refused
        // connection means no server listens on that port any more.
        try {
            String[] answer = HostRoute.get(party + "/join");
            throw new AssertionError("the server still answers " + answer[0]);
        } catch (java.util.concurrent.ExecutionException stopped) {
            assertTrue(stopped.getCause().toString(), stopped.getCause() instanceof ConnectException);
        }
        assertTrue(player.isFinishing() || HostRoute.party(player).observeHosts().isEmpty());
    }

    private static String partyUrl(PlayerService party) {
        return "http://127.0.0.1:" + party.observeErrors().get().getDiscoveredParty().port()
                + "/parties/" + party.observeHosts().get().getPartyInfo().code();
    }
}
