package com.misalia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.misalia.android.ui.activity.HostRoute;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.activity.ProfileActivity;
import com.parse.ParseUser;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentlyPlayedTest {

    @Test
    public void aServiceSongPlayedInAPartyIsListedOnTheProfileOfWhoQueuedIt() throws Exception {
        // A new device: Parse keeps its current user across the applications of one test run.
        ParseUser.logOut();
        PartyPlayerActivity player = HostRoute.hostParty("YouTube");
        HostRoute.play(player, "Sunday Jam Session");
        // Playing a song adds the SoundCloud upgrade banner to the chat, which lays it out.
        assertTrue(Device.await(() -> Device.shows(player, "Upgrade SoundCloud to play full tracks")));
        String profileId = Device.profile().getObjectId();

        // The app records the song in the listener's recentlyPlayed, from the profile that queued it.
        JSONObject[] row = new JSONObject[1];
        assertTrue(Device.await(() -> (row[0] = played(profileId)) != null));
        assertEquals("Sunday Jam Session", row[0].getString("title"));
        assertEquals(profileId, row[0].getJSONObject("fromUserProfile").getString("objectId"));

        Activity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(Device.await(() -> Device.shows(profile, "Sunday Jam Session")));
    }

    /** The first RecentlyPlayedSong row in the profile's recentlyPlayed, or null. */
    private static JSONObject played(String profileId) {
        try {
            JSONArray rows = Server.call("GET", "/classes/RecentlyPlayedSong?where=" + URLEncoder.encode(new JSONObject()
                    .put("$relatedTo", new JSONObject().put("object", Server.pointer(profileId)).put("key", "recentlyPlayed"))
                    .toString(), StandardCharsets.UTF_8), null).getJSONArray("results");
            return rows.length() == 0 ? null : rows.getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
