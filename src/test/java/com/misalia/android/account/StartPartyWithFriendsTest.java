package com.misalia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import com.misalia.android.R;
import com.misalia.android.common.parse.PartyInviteService;
import com.misalia.android.common.parse.UserProfile;
import com.parse.ParseObject;
import com.misalia.android.ui.home.discovery.livedata.InviteRecommendationsLiveData;
import com.misalia.android.ui.home.invite.StartPartyWithFriendsActivity;
import com.misalia.shared.model.PartyInfoImpl;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPartyWithFriendsTest {

    @Test
    public void aFriendIsRecommendedOfferedForTheNewPartyAndInvited() throws Exception {
        Device.offeredFreeParty();
        String name = "Cleo" + System.nanoTime();
        String friend = Server.user(name, name + "@example.com");
        String own = Device.start().getObjectId();
        Server.call("POST", "/classes/FollowRelation", new JSONObject()
                .put("followerProfile", Server.pointer(friend)).put("followeeProfile", Server.pointer(own)));
        Server.call("POST", "/classes/FollowRelation", new JSONObject()
                .put("followerProfile", Server.pointer(own)).put("followeeProfile", Server.pointer(friend)));

        // Home's friends list takes its invite recommendations from this live data.
        InviteRecommendationsLiveData recommendations = new InviteRecommendationsLiveData();
        recommendations.observeForever(items -> { });
        assertTrue(Device.await(() -> recommendations.getValue() != null && recommendations.getValue().size() == 2));
        assertEquals(friend, recommendations.getValue().get(0).getItemId());

        Activity screen = Robolectric.buildActivity(StartPartyWithFriendsActivity.class,
                StartPartyWithFriendsActivity.newLauncher(Device.launch).getIntent()).setup().get();
        assertTrue(Device.await(() -> Device.shows(screen, name)));
        assertFalse(screen.findViewById(R.id.btnContinue).isEnabled());
        ((RecyclerView) screen.findViewById(R.id.rvFriendsList)).getChildAt(0).performClick();
        assertTrue(screen.findViewById(R.id.btnContinue).isEnabled());

        // What the screen sends once the party it starts is up (onPartyStarted).
        PartyInfoImpl party = new PartyInfoImpl();
        party.setCode("ABCD");
        List<app.social.party.item.UserProfile> invited = new ArrayList<>();
        invited.add(ParseObject.createWithoutData(UserProfile.class, friend).toUserInfo());
        PartyInviteService.sendInvites(party, app.async.ImmutableList.copyOf(invited));
        assertTrue(Device.await(() -> invites(friend) == 1));
    }

    private static int invites(String profileId) {
        try {
            return Server.call("GET", "/classes/PartyInvite?count=1&limit=0&where=" + URLEncoder.encode(
                    new JSONObject().put("toProfile", Server.pointer(profileId)).toString(), "UTF-8"), null).optInt("count");
        } catch (Exception e) {
            return -1;
        }
    }
}
