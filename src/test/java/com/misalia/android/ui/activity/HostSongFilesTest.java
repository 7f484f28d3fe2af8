package com.misalia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.misalia.android.party.PlayerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The playing library song's file: the host converts it to AAC (ADTS frames), puts it to its own
 * server, which serves it to the guests. A class of its own: the app's statics (the song loader and
 * its context) outlive the Robolectric application of an earlier test in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostSongFilesTest {

    @Test
    public void theHostsServerServesThePlayingSongsFile() throws Exception {
        PartyPlayerActivity player = HostRoute.hostParty();
        HostRoute.playAndQueue(player, "Amber Tide", "Birch Lane");
        PlayerService party = HostRoute.party(player);
        String segment = "http://127.0.0.1:" + party.observeErrors().get().getDiscoveredParty().port()
                + "/parties/" + party.observeHosts().get().getPartyInfo().code() + "/songs/1/segments/0";

        String[] file = HostRoute.get(segment);
        for (int i = 0; i < 60 && !file[0].equals("200"); i++) {
            HostRoute.settle(1);
            file = HostRoute.get(segment);
        }
        assertEquals("200", file[0]);
        assertTrue(file[1].length() > 100 && file[1].charAt(0) == 0xFF && file[1].charAt(1) == 0xF1);
    }
}
