package com.misalia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import app.party.ui.PlayerUIManager;
import com.misalia.android.R;
import com.misalia.android.party.PlayerService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The host plays the device's songs from the party player, found in the library search, a Spotify and a SoundCloud song. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostPlaybackTest {

    @Test
    public void librarySongsPlayPauseAndSkipWithNowPlayingAndTheQueueFollowing() throws Exception {
        PartyPlayerActivity player = HostRoute.hostParty();
        HostRoute.playAndQueue(player, "Amber Tide", "Birch Lane");
        PlayerService party = HostRoute.party(player);

        assertEquals("Amber Tide", HostRoute.text(player, R.id.tv_song_name_expanded));
        List<String> queue = titles(party);
        assertEquals("Amber Tide", queue.get(0));
        assertEquals("the added song comes last", "Birch Lane", queue.get(queue.size() - 1));
        assertFalse("no failure toast after Add to queue", ShadowToast.showedToast(player.getString(R.string.host_request_fail)));

        // Once the song plays, a tap on the player brings back the controls that hide while it plays.
        for (int i = 0; i < 20 && party.observeErrors().get().getPlayer().getState() != PlayerUIManager.UiState.PLAYING; i++) {
            HostRoute.settle(1);
        }
        // The time bar runs once the song plays: its labels show the elapsed and remaining times.
        assertFalse("--:--".equals(HostRoute.text(player, R.id.tv_time_left)));
        if (!player.findViewById(R.id.iv_play_btn).isShown()) {
            player.findViewById(R.id.fl_player_view).performClick();
            HostRoute.settle(1);
        }
        assertTrue(player.findViewById(R.id.iv_play_btn).isShown());
        player.findViewById(R.id.iv_play_btn).performClick();
        HostRoute.settle(2);
        assertTrue(party.getPlayer().getMetadata().isPaused());
        // Paused, the controls stay up over the paused cover; the pause lasts longer than the song
        // had played.
        HostRoute.settle(12);
        assertTrue(player.findViewById(R.id.iv_play_btn).isShown());
        assertTrue(player.findViewById(R.id.player_paused_overlay).isShown());
        String pausedAt = HostRoute.text(player, R.id.tv_time_left);
        player.findViewById(R.id.iv_play_btn).performClick();
        HostRoute.settle(2);
        assertFalse(party.getPlayer().getMetadata().isPaused());
        // Once its time runs again, the song goes on from where it stopped, not over from 0:00
        // (m:ss labels compare as text).
        for (int i = 0; i < 10 && "--:--".equals(HostRoute.text(player, R.id.tv_time_left)); i++) {
            HostRoute.settle(1);
        }
        String goesOnAt = HostRoute.text(player, R.id.tv_time_left);
        assertTrue("paused at " + pausedAt + ", went on at " + goesOnAt, goesOnAt.compareTo(pausedAt) >= 0);

        player.findViewById(R.id.iv_next_btn).performClick();
        HostRoute.settle(4);
        assertEquals("Birch Lane", HostRoute.text(player, R.id.tv_song_name_expanded));
        assertEquals("Birch Lane", party.getPlayer().getQueue().getCurrentSong().getSong().title());

        player.findViewById(R.id.iv_playlist).performClick();
        HostRoute.settle(2);
        View queuePanel = player.findViewById(R.id.fl_party_queue_container);
        assertEquals(View.VISIBLE, queuePanel.getVisibility());
        // The panel shows a few rows at a time: each row, scrolled to, shows its song.
        androidx.recyclerview.widget.RecyclerView list = queuePanel.findViewById(R.id.party_queue_list);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            HostRoute.settle(1);
            listed.add(HostRoute.text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tvMainTitle));
        }
        assertEquals("the panel lists the queue in play order", queue, listed);

        // "Add music" brings the search over the queue: a finger's tap on a found song reaches its
        // row, whose menu plays it, and the queue shows again as the search closes.
        player.findViewById(R.id.flAddButtonContainer).performClick();
        HostRoute.settle(2);
        HostRoute.searchSongs(player, "cobalt");
        assertTrue("the row takes a tap at its centre", HostRoute.tap(player, HostRoute.row(player, "Cobalt Sky")));
        HostRoute.settle(1);
        // Its menu says what each item does: the song plays now, or goes to the end of the queue
        // (as Birch Lane went above).
        List<String> items = HostRoute.menuTitles();
        assertTrue(items.toString(), items.containsAll(List.of("Play now", "Add to queue")));
        HostRoute.pickMenuItem("Play now");
        HostRoute.settle(4);
        assertEquals("Cobalt Sky", HostRoute.text(player, R.id.tv_song_name_expanded));
        assertEquals(View.VISIBLE, queuePanel.getVisibility());
    }

    @Test
    public void theMusicServiceShowsTheSongPlayingInItsNotification() throws Exception {
        PartyPlayerActivity player = HostRoute.hostParty();
        // Collections run all along, as they may on a device between a request and its answer.
        Thread collector = new Thread(() -> {
            while (!Thread.interrupted()) {
                System.gc();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        collector.start();
        List<String> shown = new ArrayList<>();
        String playing = "Cobalt Sky / Local Band / foreground";
        try {
            HostRoute.playAndQueue(player, "Cobalt Sky", "Amber Tide");
            NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
            // The service posts its notification once the song's metadata reaches it, and keeps it
            // as its foreground notification once the song plays.
            for (int i = 0; i < 60 && !shown.contains(playing); i++) {
                HostRoute.settle(1);
                shown.clear();
                for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                    shown.add(notification.extras.getString(Notification.EXTRA_TITLE) + " / "
                            + notification.extras.getString(Notification.EXTRA_TEXT)
                            + ((notification.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0 ? " / foreground" : ""));
                }
            }
        } finally {
            collector.interrupt();
        }
        assertTrue(shown.toString(), shown.contains(playing));
    }

    @Test
    public void aSpotifySongOfAPlaylistAndASoundCloudSongPlayWithTheirTimesRunning() throws Exception {
        PartyPlayerActivity player = HostRoute.hostParty();
        // Logged in through Spotify's login page, whose link opens the app's Spotify screen.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:8080/oauth2/spotify").openConnection();
        page.setInstanceFollowRedirects(false);
        Robolectric.buildActivity(SpotifyLoginIntentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))).setup();
        // The search's service menu: Spotify, its playlist Chill, and a tap on Slow River.
        player.findViewById(R.id.ib_dropdown).performClick();
        HostRoute.settle(1);
        ListView services = player.findViewById(R.id.lvServices);
        services.setSelection(2);
        HostRoute.settle(1);
        ((View) HostRoute.findText(services, "Spotify").getParent()).findViewById(R.id.lyBase).performClick();
        HostRoute.settle(3);
        HostRoute.clickText(player, "Playlists");
        HostRoute.settle(3);
        HostRoute.row(player, "Chill").findViewById(R.id.foreground).performClick();
        HostRoute.settle(3);
        HostRoute.row(player, "Slow River").findViewById(R.id.foreground).performClick();
        assertPlaysWithItsTimesRunning(player, "Slow River");

        // Logged in to SoundCloud the same way: its song Rooftop Loop, found by its search, plays
        // at once from its menu.
        page = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8080/oauth2/soundcloud").openConnection();
        page.setInstanceFollowRedirects(false);
        Robolectric.buildActivity(SoundCloudLoginIntentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))).setup();
        HostRoute.settle(2);
        player.findViewById(R.id.ib_dropdown).performClick();
        HostRoute.settle(1);
        services.setSelection(3);
        HostRoute.settle(1);
        ((View) HostRoute.findText(services, "SoundCloud").getParent()).findViewById(R.id.lyBase).performClick();
        HostRoute.settle(3);
        HostRoute.searchSongs(player, "rooftop");
        HostRoute.row(player, "Rooftop Loop").findViewById(R.id.ivMoreOptions).performClick();
        HostRoute.settle(1);
        HostRoute.pickMenuItem("Play now");
        HostRoute.settle(1);
        // The queue holds one service's songs at a time: the app asks, and Continue plays it.
        HostRoute.clickText(HostRoute.dialogWith("Can't mix music services"), "Continue");
        assertPlaysWithItsTimesRunning(player, "Rooftop Loop");
    }

    private static void assertPlaysWithItsTimesRunning(PartyPlayerActivity player, String title) throws Exception {
        for (int i = 0; i < 20 && !(title.equals(HostRoute.text(player, R.id.tv_song_name_expanded))
                && !"--:--".equals(HostRoute.text(player, R.id.tv_time_left))); i++) {
            HostRoute.settle(1);
        }
        HostRoute.settle(3);
        assertEquals(title, HostRoute.text(player, R.id.tv_song_name_expanded));
        assertFalse("--:--".equals(HostRoute.text(player, R.id.tv_time_left)));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(HostRoute.findText(dialog.getWindow().getDecorView(), "Something went wrong"));
        }
    }

    private static List<String> titles(PlayerService party) {
        List<String> titles = new ArrayList<>();
        party.getPlayer().getQueue().getSnapshot().forEach(item -> titles.add(item.getSong().title()));
        return titles;
    }
}
