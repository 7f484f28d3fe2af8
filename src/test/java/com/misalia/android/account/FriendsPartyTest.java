/*
 * Checks that a party hosted in another process appears in Home's friends row for a guest who
 * follows its host. The host is launched once for the class and ended after it. The test starts a
 * guest device and finds the host's profile through the newest party published with the given
 * device id. It follows that profile, then builds Home from the screen the launch goes on to.
 */
package com.misalia.android.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.misalia.android.PartyHost;
import com.misalia.android.R;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.android.ui.home.HomeActivity;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home's friends row: the party of a followed host, which the app hosts in another process (PartyHost). */
@RunWith(RobolectricTestRunner.class)
public class FriendsPartyTest {

    private static String hostName;

    @BeforeClass
    public static void startTheHost() throws Exception {
        // The host's name is the part of the first launch value before its first '&'.
        hostName = PartyHost.launch(true).get(0).split("&")[0];
    }

    @AfterClass
    public static void stopTheHost() throws Exception {
        PartyHost.end();
    }

    @Test
    public void aGuestThatFollowsTheHostSeesItsPublishedPartyInTheFriendsRowWithItsName() throws Exception {
        Device.start();
        // The host's profile, as its published party names it.
        JSONObject party = Server.call("GET", "/classes/partyInfo?order=-createdAt&limit=1&where="
                + URLEncoder.encode("{\"deviceId\":\"0a1b2c3d4e5f6071\"}", StandardCharsets.UTF_8), null)
                .getJSONArray("results").getJSONObject(0);
        // Opens the host's profile by the object id of the user pointer stored on the party.
        Activity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.createIntentRequest(party.getJSONObject("user").getString("objectId")).getIntent())
                .setup().get();
        // The follow button is clicked only once it is shown, which means the profile has loaded.
        Device.await(() -> profile.findViewById(R.id.btnFollow).isShown());
        profile.findViewById(R.id.btnFollow).performClick();

        Intent[] next = new Intent[1];
        // Home is reached as the launch screen of Device.start opens it, by waiting for that
        // screen's next started activity.
        Device.await(() -> (next[0] = shadowOf(Device.launch).getNextStartedActivity()) != null);
        Activity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        // The card text joins the host's name with the hosting label; both labels are searched for
        // in lowercase.
        String card = (hostName + " " + home.getString(R.string.discover_user_hosting_party)).toLowerCase();
        // The friends row's card: the host, as its profile names it, and its song.
        assertTrue(Device.run(600, () -> PartyHost.labelled(home.findViewById(R.id.rv_friends), card) != null
                && PartyHost.labelled(home.findViewById(R.id.rv_friends), "amber tide") != null));
    }
}
