package com.misalia.android.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import app.party.script.PartyPaths;
import app.shared.SharedContainerHolder;
import app.timesync.settings.FeatureFlags;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.shared.model.SongImpl;
import com.misalia.shared.model.music.MusicService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentlyPlayedTest {

    @Test
    public void aSongPlayedInAPartyIsListedOnTheListenersProfile() throws Exception {
        Device.start();
        String name = "Dee" + System.nanoTime();
        String host = Server.user(name, name + "@example.com");
        SongImpl song = new SongImpl();
        song.setId("yt-" + name);
        song.setTitle("Song of " + name);
        song.setArtistName("The Hosts");
        song.setMusicServiceType(MusicService.Type.YOUTUBE);
        song.setDuration(200);

        // What PlaybackUrlUpdater hands on for a song that a party's participant queued.
        SharedContainerHolder.sharedContainer().getInstance(FeatureFlags.class).syncFlags(PartyPaths.toMap(song), host);

        Activity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(Device.await(() -> Device.shows(profile, "Song of " + name)));
    }
}
