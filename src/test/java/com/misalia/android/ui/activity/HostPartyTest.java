/*
 * Drives a host party from Home through HostRoute.hostParty and checks three things. The first is
 * the player's initial state. The second is the participants screen after a guest joins and is
 * removed. The third is the party's Parse row, which holds the playing song while the host stays
 * and is gone once the host leaves. HostRoute.settle is called between UI steps so queued work and
 * backend answers arrive before each assertion.
 */
package com.misalia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.misalia.android.R;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.ui.player.ParticipantsActivity;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A new user hosts a party from Home with the device's music. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostPartyTest {

    @Test
    public void homesCreateButtonWithTheMusicLibraryOpensTheHostsPartyPlayer() throws Exception {
        PartyPlayerActivity player = HostRoute.hostParty();

        // A party started from Home gives this user the host role.
        assertEquals(PartyRole2.HOST, HostRoute.party(player).getRole());
        assertEquals("Waiting for music", HostRoute.text(player, R.id.tv_waiting_for_song));
        // The host's running party is not cut off from its host: no offline banner.
        assertNull(HostRoute.findText(player.findViewById(R.id.status_banner), player.getString(R.string.no_host_in_party)));
        assertNotNull("the library search offers the device's songs",
                HostRoute.findText(player.findViewById(R.id.fl_search_fragment), "Home Tapes"));
        assertEquals("DefaultBluetoothDeviceName", HostRoute.text(player.findViewById(R.id.tv_live_host_name), R.id.user_name));
        // The participants button counts only the host, so it reads 1.
        assertEquals("1", ((com.misalia.ui.buttonwithimage.ButtonWithImage) player.findViewById(R.id.bt_participants)).getButtonTextView().getText().toString());
    }

    @Test
    public void participantsShowsTheHostAsTheOneParticipant() throws Exception {
        PartyPlayerActivity player = HostRoute.hostParty();
        HostRoute.playAndQueue(player, "Amber Tide", "Cobalt Sky");
        // A guest who joined and left, removed as the host's sweep removes it, is not listed.
        app.social.party.PartyParticipantContainer guests = HostRoute.party(player).getPlayer().getParticipants();
        // The guest is added and then removed by the same id "a1b2c3", so the list ends where it
        // began.
        guests.addParticipant("a1b2c3", com.misalia.shared.model.PartyRole.GUEST, "Heron Vale", false, true, com.misalia.shared.model.Color.TRANSPARENT,
                false, 0, false, com.misalia.shared.model.AudioRoutes.Input.MICROPHONE, com.misalia.shared.model.AudioRoutes.Output.SPEAKER);
        guests.removeParticipant("a1b2c3");

        player.findViewById(R.id.bt_participants).performClick();
        // The intent is only peeked, not taken, so it is still queued when HostRoute.follow runs.
        Intent started = shadowOf(player).peekNextStartedActivity();
        assertEquals(ParticipantsActivity.class.getName(), started.getComponent().getClassName());
        Activity participants = HostRoute.follow(player);
        HostRoute.settle(3);
        // The host is the one participant: the count and the host's row.
        assertEquals("1", HostRoute.text(participants, R.id.tv_participants_bubble));
        // One adapter row means the removed guest left no row behind.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) participants.findViewById(R.id.rv_participants))
                .getAdapter().getItemCount());
    }

    @Test
    public void thePartyIsPublishedWithItsPlayingSongUntilTheHostLeaves() throws Exception {
        PartyPlayerActivity player = HostRoute.hostParty();
        HostRoute.playAndQueue(player, "Birch Lane", "Cobalt Sky");
        // The query matches the party by its code, taken from the host's party info. It is built
        // once and reused for both the lookup and the final count.
        ParseQuery<ParseObject> published = ParseQuery.getQuery("partyInfo")
                .whereEqualTo("code", HostRoute.party(player).observeHosts().get().getPartyInfo().code());

        // Parse's getFirst throws when no row matches, so an unpublished party fails here.
        ParseObject row = published.getFirst();
        assertEquals("Birch Lane", row.getJSONObject("currentSong").getString("title"));
        assertEquals("PLAYING", row.getString("playbackState"));
        // The row's user pointer is the current user's profile object.
        assertEquals(ParseUser.getCurrentUser().getParseObject("profile").getObjectId(), row.getParseObject("user").getObjectId());
        // Published, the host's player shows the LIVE pill.
        assertEquals(player.getString(R.string.player_header_live), HostRoute.text(player, R.id.tv_pill));

        player.findViewById(R.id.bt_leave).performClick();
        HostRoute.settle(2);
        // Leaving asks for confirmation; the party ends only once the dialog's button is pressed.
        HostRoute.clickText(HostRoute.dialogWith("Leave party"), "Leave party");
        HostRoute.settle(6);
        // The same query now finds no row: leaving removes the published party.
        assertEquals(0, published.count());
    }
}
