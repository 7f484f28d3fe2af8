package com.misalia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.keystone.model.Event;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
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
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentlyPlayedTest {

    @Test
    public void aServiceSongPlayedInAPartyIsListedOnTheProfileOfWhoQueuedIt() throws Exception {
        // A new device: Parse keeps its current user across the applications of one test run.
        ParseUser.logOut();
        // The user lets the app draw over other apps (the system's setting): a YouTube song plays
        // while its video floats over the screen.
        ShadowSettings.setCanDrawOverlays(true);
        PartyPlayerActivity player = HostRoute.hostParty("YouTube");
        HostRoute.play(player, "Sunday Jam Session");
        // The song plays: its time bar runs.
        TextView timeLeft = player.findViewById(R.id.tv_time_left);
        assertTrue(Device.await(() -> !"--:--".contentEquals(timeLeft.getText())));
        String profileId = Device.profile().getObjectId();

        // The app records the song in the listener's recentlyPlayed, from the profile that queued it.
        JSONObject[] row = new JSONObject[1];
        assertTrue(Device.await(() -> (row[0] = played(profileId)) != null));
        assertEquals("Sunday Jam Session", row[0].getString("title"));
        assertEquals(profileId, row[0].getJSONObject("fromUserProfile").getString("objectId"));

        Activity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(Device.await(() -> Device.shows(profile, "Sunday Jam Session")));

        // A song that another guest queued: a tap on that guest's picture reports the recently
        // played list as the source of the profile's opening.
        String name = "Kim" + System.nanoTime();
        String dj = Server.user(name, name + "@example.com");
        String song = Server.call("POST", "/classes/RecentlyPlayedSong", new JSONObject().put("title", "Late Night Drive")
                .put("fromUserProfile", Server.pointer(dj))).getString("objectId");
        Server.call("PUT", "/classes/UserProfile/" + profileId, new JSONObject().put("recentlyPlayed", new JSONObject()
                .put("__op", "AddRelation").put("objects", new JSONArray().put(new JSONObject()
                        .put("__type", "Pointer").put("className", "RecentlyPlayedSong").put("objectId", song)))));
        Activity again = Robolectric.buildActivity(ProfileActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(Device.await(() -> Device.shows(again, "Late Night Drive")));
        // The newest song is the first row.
        View picture = again.findViewById(R.id.img_user_attribution);
        assertTrue(picture.isShown() && picture.isEnabled());
        picture.performClick();
        Object[] source = new Object[1];
        assertTrue(Device.await(() -> {
            for (Event event : AmpApplication.getActivityRegistry().getEvents()) {
                if ("click_profile".equals(event.eventName()) && dj.equals(event.eventProperties().get("profile_id"))) {
                    source[0] = event.eventProperties().get("source");
                }
            }
            return source[0] != null;
        }));
        assertEquals("recently_played", source[0]);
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
