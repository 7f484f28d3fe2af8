/*
 * Drives the party player's search end to end, starting from the launcher. A content provider
 * backed by in-memory SQLite takes the media store authority and receives three songs whose paths
 * point at real WAV files. The launcher activity is then followed screen by screen to Home, whose
 * create-party button with the music library choice opens the player. Activities started along the
 * way are built by hand from each screen's next started intent, and the shown view tree is
 * searched by text to click tabs, rows and menu items. settle runs the main looper and real time
 * together, so the app's threads and timers move between steps.
 */
package com.misalia.android.ui.player.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.misalia.android.AppHost;
import com.misalia.android.R;
import com.misalia.android.service.ChatPlayerService;
import com.misalia.android.service.MusicPlayerService;
import com.misalia.android.ui.activity.HostRoute;
import com.misalia.android.ui.activity.LaunchActivity;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.ui.fabulous.FabulousLayout;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Search in the party player (PartySearchFragment), as the host opens it from Home with the device's
 * music: the device's media store holds three songs, YouTube is the stand-in's catalogue. Needs the
 * backend stand-in (stubs/server) at 127.0.0.1:8080.
 */
@RunWith(RobolectricTestRunner.class)
public class PartySearchTest {

    /** The device's media store (audio rows and albums in SQLite), which Robolectric leaves out. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each provider instance gets its own in-memory database from create(null), so every
         * openPartyPlayer call starts with empty tables.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The audio columns are the ones the inserts below fill; albums is created but never
            // written here, so album queries return no rows.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                    + " _data TEXT, duration INTEGER, album_id INTEGER, artist_id INTEGER, is_music INTEGER)");
            db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album_art TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI whose path contains /albums reads the albums table and every other URI reads
            // audio. The projection, selection and order go to SQLite unchanged, so a column not
            // created above raises an SQLite error.
            String table = uri.getPath().contains("/albums") ? "albums" : "audio";
            return db.query(table, projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert goes into audio whatever the URI, and the result is the given URI with
            // the new row id appended; in the empty table the first song gets id 1.
            return uri.buildUpon().appendPath(Long.toString(db.insert("audio", null, values))).build();
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Home's create-party button, with the device's music chosen, opens the party player. */
    private static Activity openPartyPlayer() throws Exception {
        AppHost.startProviders();
        // Registering under MediaStore.AUTHORITY routes the app's media store queries through the
        // resolver to this provider. It must happen before the inserts below, which go through the
        // same resolver.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        for (String title : new String[] {"Amber Tide", "Birch Lane", "Cobalt Sky"}) {
            ContentValues row = new ContentValues();
            row.put("title", title);
            row.put("artist", "Local Band");
            row.put("album", "Home Tapes");
            // Each row's _data names a real file in the app's files dir, so code that opens the
            // path finds a readable WAV there.
            File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), title + ".wav");
            Files.write(song.toPath(), wav());
            row.put("_data", song.getAbsolutePath());
            row.put("duration", 1000);
            row.put("album_id", 1);
            row.put("artist_id", 1);
            row.put("is_music", 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        }
        // The user allowed the app to read the device's music.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.announceNetwork();
        // setup takes the launcher through create, start and resume, as a launcher-icon start
        // would.
        Activity home = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The launcher may hand off through several screens. Each pass lets one settle run and
        // builds whatever the current screen started. After 30 passes the loop gives up without
        // failing, and the later steps then fail on the missing Home views.
        for (int i = 0; i < 30 && !home.getClass().getSimpleName().equals("HomeActivity"); i++) {
            settle(1);
            home = follow(home);
        }
        // Android hands a bound service's binder to the caller; Robolectric hands null unless told.
        for (Class<? extends Service> type : List.of(MusicPlayerService.class, ChatPlayerService.class)) {
            // An intent naming the service class is paired with the binder from a freshly created
            // service's onBind, so the app's bind to that service receives this binder.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, intent.getComponent(), Robolectric.buildService(type).create().get().onBind(intent));
        }
        ((FabulousLayout) home.findViewById(R.id.fabulousLayout)).getMainFab().performClick();
        // The FAB menu needs time for its items to show before click can find the Music library
        // entry by its text.
        settle(3);
        click(home.getWindow().getDecorView(), "Music library");
        // player starts as home so the loop can tell when follow has built a new activity; each
        // follow(home) call consumes home's next started intent.
        Activity player = home;
        for (int i = 0; i < 30 && player == home; i++) {
            settle(1);
            player = follow(home);
        }
        // The player covers Home, which Android then pauses and stops.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
        settle(3);
        return player;
    }

    @Test
    public void searchTheDeviceByTitleThenClearTheQuery() throws Exception {
        Activity player = openPartyPlayer();
        // results holds the search tabs and result rows; bar is the toolbar with the search field
        // and its buttons.
        View results = player.findViewById(R.id.party_act_search_container);
        View bar = player.findViewById(R.id.music_service_search_toolbar);

        // The device's songs: a title matches, then the empty query clears the results.
        bar.findViewById(R.id.ib_search).performClick();
        settle(1);
        // The lowercase query birch must yield Birch Lane, so the device search matches without
        // regard to case; Songs is chosen after the search to read its rows.
        search(bar, "birch");
        click(results, "Songs");
        assertEquals(List.of("Birch Lane"), titles(results));
        // A second search on another tab, then the first again.
        click(results, "Artists");
        search(bar, "local");
        assertEquals(List.of("Local Band"), titles(results));
        click(results, "Songs");
        search(bar, "birch");
        assertEquals(List.of("Birch Lane"), titles(results));
        search(bar, "");
        // An empty query leaves no result rows shown.
        assertEquals(List.of(), titles(results));
    }

    @Test
    public void searchAServiceThenBrowseItsPlaylists() throws Exception {
        Activity player = openPartyPlayer();
        View results = player.findViewById(R.id.party_act_search_container);
        View bar = player.findViewById(R.id.music_service_search_toolbar);

        // A service: its songs that match, then its playlists and the songs of one.
        bar.findViewById(R.id.ib_dropdown).performClick();
        settle(1);
        ((View) find(player.findViewById(R.id.fl_search_fragment), "YouTube").getParent())
                .findViewById(R.id.lyBase).performClick();
        settle(3);
        bar.findViewById(R.id.ib_search).performClick();
        settle(1);
        // With the service chosen, the result holds only the service's song, so none of the three
        // device songs appear.
        search(bar, "harbor");
        click(results, "Songs");
        assertEquals(List.of("Morning Tide (acoustic)"), titles(results));
        // Clearing the query and pressing back leaves search mode, so the Playlists tab browses
        // instead of searching; the Popular row's foreground view opens that playlist's songs.
        search(bar, "");
        bar.findViewById(R.id.ib_back).performClick();
        settle(2);
        click(results, "Playlists");
        ((View) find(results, "Popular").getParent()).findViewById(R.id.foreground).performClick();
        settle(3);
        assertEquals(List.of("Sunday Jam Session", "Morning Tide (acoustic)"), titles(results));

        // Into the party queue: the last row's tap plays it alone, the other row's menu adds it after.
        ((View) find(results, "Morning Tide (acoustic)").getParent()).findViewById(R.id.foreground).performClick();
        for (int i = 0; i < 20 && !"Morning Tide (acoustic)".equals(text(player, R.id.tv_song_name_expanded)); i++) {
            settle(1);
        }
        ((View) find(results, "Sunday Jam Session").getParent()).findViewById(R.id.ivMoreOptions).performClick();
        settle(1);
        pickMenuItem("Add to queue");
        settle(3);
        // iv_playlist opens the party queue, whose container is then searched for both songs.
        player.findViewById(R.id.iv_playlist).performClick();
        settle(2);
        View queue = player.findViewById(R.id.fl_party_queue_container);
        assertEquals("Morning Tide (acoustic)", text(player, R.id.tv_song_name_expanded));
        assertNotNull(find(queue, "Sunday Jam Session"));
        assertNotNull(find(queue, "Morning Tide (acoustic)"));
    }

    @Test
    public void theQueueRowMenuPlaysItsSongNow() throws Exception {
        // Goes through HostRoute instead of openPartyPlayer. The lookup below relies on Cobalt Sky
        // being in the queue after these calls: if it is missing, find returns null and getParent
        // throws.
        PartyPlayerActivity player = HostRoute.hostParty("Music library");
        HostRoute.playAndQueue(player, "Amber Tide", "Birch Lane");
        player.findViewById(R.id.iv_playlist).performClick();
        HostRoute.settle(2);
        View queue = player.findViewById(R.id.fl_party_queue_container);
        ((View) find(queue, "Cobalt Sky").getParent()).findViewById(R.id.ivMoreOptions).performClick();
        HostRoute.settle(1);
        // A song further down the queue: its row menu says what it does, and does it.
        assertEquals(List.of("Play now", "Remove"), HostRoute.menuTitles());
        assertEquals("Amber Tide", text(player, R.id.tv_song_name_expanded));
        pickMenuItem("Play now");
        HostRoute.settle(4);
        assertEquals("Cobalt Sky", text(player, R.id.tv_song_name_expanded));
    }

    /**
     * The id must belong to a TextView in the screen's tree; otherwise the cast or the call on
     * null throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks the item with the given title in the popup menu that is showing. */
    private static void pickMenuItem(String title) {
        // Only the most recently shown popup window is searched, and the first ListView in its
        // content view is taken as the menu.
        ListView list = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // contentEquals compares the title as a CharSequence, so a styled title still matches
            // plain text. The first matching item is clicked with a null view, passing its
            // position and id to the list's click listener.
            if (title.contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Searches depth-first in child order and returns the first view that is an instance of type,
     * the root included; unlike the text search, it does not check isShown.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Half a second of silence, 8 kHz 8-bit mono WAV. */
    private static byte[] wav() {
        // 44 header bytes plus 4000 data bytes; little-endian because WAV stores its integers that
        // way.
        ByteBuffer wav = ByteBuffer.allocate(44 + 4000).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 36 + 4000 counts the file after its first 8 bytes. The 16-byte fmt chunk
        // gives PCM format 1, one channel, 8000 samples per second, byte rate 8000, block align 1
        // and 8 bits. The 4000 data bytes at 8000 bytes per second make the half second.
        wav.put("RIFF".getBytes()).putInt(36 + 4000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(4000);
        // Every remaining byte is set to 128, the midpoint of unsigned 8-bit PCM, so all samples
        // are silent.
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        return wav.array();
    }

    private static void search(View bar, String query) throws InterruptedException {
        EditText field = bar.findViewById(R.id.et_search);
        // Setting the text and then firing the IME search action runs the field's editor-action
        // handling; settle(3) gives the results time to arrive.
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(3);
    }

    /** Lets the main looper and real time run, for the app's own threads and timers. */
    private static void settle(int seconds) throws InterruptedException {
        // Each second asked for sleeps 500 ms of real time for background threads, then runs the
        // main looper one second ahead. settle(3) thus takes 1.5 s of wall time and advances
        // looper time by 3 s; zero or less does nothing.
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static Activity follow(Activity screen) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each intent is followed once. A
        // null intent or one without a component, such as an implicit one, leaves the current
        // screen in place.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return screen;
        }
        // The class named in the intent is built with that intent and taken through setup; a name
        // that is not an Activity class throws.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    /** The shown text view with the text, or null. */
    private static View find(View view, String text) {
        // Hidden views and whole hidden subtrees are skipped, so only visible text is found; the
        // search is depth-first in child order and returns the first match.
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks what shows the text: the text, or the row or tab around it that takes the click. */
    private static void click(View root, String text) throws InterruptedException {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        // Climbs from the matched text to the nearest view that has click listeners or is
        // clickable; if none does, it stops at the topmost view and clicks that.
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(3);
    }

    /** The song titles the shown result rows give. */
    private static List<String> titles(View view) {
        List<String> titles = new ArrayList<>();
        // Only shown views with id tvMainTitle count, and children are visited in order, so the
        // list follows view-tree order.
        if (view.isShown() && view.getId() == R.id.tvMainTitle) {
            titles.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            titles.addAll(titles(((ViewGroup) view).getChildAt(i)));
        }
        return titles;
    }
}
