/*
 * Walks from Home's friends row to hosting a party with a friend. A server user and the device's
 * own profile are made to follow each other. The invite card then opens the start-with-friends
 * screen, where picking the friend enables continue. Continue must produce one party invite to the
 * friend and open the party player. The test then opens the player's video chat, joins it, and
 * expects a disconnected message. It also checks that after a pause and resume the volume keys
 * control the voice-call stream.
 */
package com.misalia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import androidx.recyclerview.widget.RecyclerView;
import com.misalia.android.R;
import com.misalia.android.ui.activity.HostRoute;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.home.discovery.view.friends.invite.InviteFriendsView;
import com.misalia.android.ui.home.invite.StartPartyWithFriendsActivity;
import java.net.URLEncoder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartPartyWithFriendsTest {

    @Test
    public void homesRecommendationLeadsToContinueWhichHostsThePartyInvitesTheFriendAndOpensItsVideoChat() throws Exception {
        // A nanosecond suffix keeps the friend's name and email unique on a shared server.
        String name = "Cleo" + System.nanoTime();
        String friend = Server.user(name, name + "@example.com");
        String own = Device.start().getObjectId();
        // Two relations, one each way, so each profile follows the other.
        Server.call("POST", "/classes/FollowRelation", new JSONObject()
                .put("followerProfile", Server.pointer(friend)).put("followeeProfile", Server.pointer(own)));
        Server.call("POST", "/classes/FollowRelation", new JSONObject()
                .put("followerProfile", Server.pointer(own)).put("followeeProfile", Server.pointer(friend)));

        // With the contacts linked, Home's friends row shows the Google and Facebook cards, the
        // friend's recommendation and the invite-more card, which opens the screen that starts a
        // party with friends.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity home = Device.home();
        RecyclerView row = home.findViewById(R.id.rv_friends);
        // Four cards in all: two account cards, the friend's recommendation and the invite card.
        assertTrue(Device.await(() -> row.getAdapter().getItemCount() == 4));
        // The row lays out only visible cards, so it is scrolled to the friend's position before
        // its text is looked for.
        row.scrollToPosition(2);
        assertTrue(Device.await(() -> Device.shows(home, "Invite " + name)));
        row.scrollToPosition(3);
        // After scrolling to the end, the last laid-out child must be the invite card before it
        // can be clicked.
        assertTrue(Device.await(() -> row.getChildAt(row.getChildCount() - 1) instanceof InviteFriendsView));
        row.getChildAt(row.getChildCount() - 1).performClick();
        Intent next = Device.next(home);
        assertEquals(StartPartyWithFriendsActivity.class.getName(), next.getComponent().getClassName());
        // Done before the screen is built, so the services it binds to are in place.
        HostRoute.registerBoundServices();
        Activity screen = Robolectric.buildActivity(StartPartyWithFriendsActivity.class, next).setup().get();
        assertTrue(Device.await(() -> Device.shows(screen, name)));
        // Continue stays disabled until a friend is picked; the first list child is the friend.
        assertFalse(screen.findViewById(R.id.btnContinue).isEnabled());
        ((RecyclerView) screen.findViewById(R.id.rvFriendsList)).getChildAt(0).performClick();
        assertTrue(screen.findViewById(R.id.btnContinue).isEnabled());

        // Continue starts the party as its host, opens its player and invites the friend to it.
        screen.findViewById(R.id.btnContinue).performClick();
        // The invite is polled on the server, apart from the player's intent, which is awaited
        // next.
        assertTrue(Device.await(() -> invites(friend) == 1));
        Intent player = Device.next(screen);
        assertEquals(PartyPlayerActivity.class.getName(), player.getComponent().getClassName());

        // The player's chat/video toggle opens the party's video chat, which offers to join; joining
        // makes the party's room, to which the Twilio stand-in refuses to connect.
        org.robolectric.android.controller.ActivityController<PartyPlayerActivity> shown =
                Robolectric.buildActivity(PartyPlayerActivity.class, player).setup();
        Activity party = shown.get();
        // The result is not asserted; the wait only lets the toggle appear before its image is
        // clicked.
        Device.await(() -> party.findViewById(R.id.bt_chat_video_toggle).isShown());
        party.findViewById(R.id.bt_chat_video_toggle).findViewById(R.id.img_toggle_button).performClick();
        assertTrue(Device.await(() -> Device.shows(party, "Join the video chat")));
        party.findViewById(R.id.btnJoinMiniViewMessage).performClick();
        assertTrue(Device.await(() -> Device.shows(party, "Video chat disconnected")));
        // A partial overlay pauses the player; on resume the volume keys are the call's again.
        shown.pause().resume();
        // After resume the screen's volume control stream must be the voice-call stream.
        assertEquals(AudioManager.STREAM_VOICE_CALL, party.getVolumeControlStream());
    }

    private static int invites(String profileId) {
        try {
            // With count=1 and limit=0, Parse returns only the number of matching rows. The where
            // filter is URL-encoded JSON.
            return Server.call("GET", "/classes/PartyInvite?count=1&limit=0&where=" + URLEncoder.encode(
                    new JSONObject().put("toProfile", Server.pointer(profileId)).toString(), "UTF-8"), null).optInt("count");
        } catch (Exception e) {
            // -1 on failure, which never equals the expected count of 1, so polling goes on.
            return -1;
        }
    }
}
