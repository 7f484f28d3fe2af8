package com.misalia.android.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.misalia.android.AppHost;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's way in, as a user takes it: the device's media store holds three short WAV songs;
 * the launch screen leads to Home, whose create-party button, with the music library chosen,
 * opens the party player.
 */
public final class HostRoute {

    static final String[] SONGS = {"Amber Tide", "Birch Lane", "Cobalt Sky"};

    /** The device's media store: audio rows and albums in SQLite, queried as the platform's is. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, artist_id INTEGER,"
                    + " album TEXT, album_id INTEGER, _data TEXT, duration INTEGER, is_music INTEGER)");
            db.execSQL("CREATE VIEW albums AS SELECT DISTINCT album_id AS _id, album, artist, NULL AS album_art FROM audio");
            db.execSQL("CREATE VIEW artists AS SELECT DISTINCT artist_id AS _id, artist FROM audio");
            db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
            db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY, audio_id INTEGER, title TEXT, artist TEXT,"
                    + " album TEXT, _data TEXT, duration INTEGER, playlist_id INTEGER)");
            return true;
        }

        /** external/audio/media, .../albums, .../artists, .../playlists, .../playlists/N/members */
        private String table(Uri uri) {
            java.util.List<String> path = uri.getPathSegments();
            String last = path.get(path.size() - 1);
            return last.equals("media") ? "audio" : last;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUrisHolder.withId(uri, db.insert(table(uri), null, values));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static final class ContentUrisHolder {
        static Uri withId(Uri uri, long id) {
            return uri.buildUpon().appendPath(Long.toString(id)).build();
        }
    }

    /** Starts the device's providers and puts three 2-minute WAV songs in its media store. */
    public static void seedDevice() throws Exception {
        AppHost.startProviders();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Music");
        dir.mkdirs();
        for (int i = 0; i < SONGS.length; i++) {
            File wav = new File(dir, "song" + i + ".wav");
            writeWav(wav, 220 * (i + 1));
            ContentValues row = new ContentValues();
            row.put("title", SONGS[i]);
            row.put("artist", "Local Band");
            row.put("artist_id", 1);
            row.put("album", "Home Tapes");
            row.put("_data", wav.getAbsolutePath());
            row.put("duration", 120000);
            row.put("album_id", 1);
            row.put("is_music", 1);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    /** Two minutes of a sine tone, 44.1 kHz (the rate the party's timing takes) mono 16-bit PCM. */
    private static void writeWav(File file, int hz) throws IOException {
        int rate = 44100;
        int bytes = rate * 2 * 120;
        try (DataOutputStream out = new DataOutputStream(new java.io.BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + bytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(bytes));
            for (int i = 0; i < bytes / 2; i++) {
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate))));
            }
        }
    }

    /** The screen in front, which settle draws as a device draws its frames. */
    private static Activity shown;

    /**
     * Lets the main looper and real time run, for the screens' own threads and timers, and draws
     * the screen in front (views that animate by scrolling, as the sliding panel, move on draws).
     */
    public static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (shown != null) {
                View root = shown.getWindow().getDecorView();
                for (int frame = 0; frame < 4 && root.getWidth() > 0; frame++) {
                    root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                            root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.RGB_565)));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                }
            }
        }
    }

    /** Follows the screen that the given one starts, if any; else returns it. */
    static Activity follow(Activity screen) throws Exception {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return screen;
        }
        Class<? extends Activity> type =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        shown = Robolectric.buildActivity(type, next).setup().get();
        return shown;
    }

    /**
     * Android creates a bound service and hands its binder to the caller; Robolectric hands null
     * unless told. Once the start has run, the app's bound services are made and registered.
     */
    public static void registerBoundServices() {
        for (Class<? extends android.app.Service> type : java.util.Arrays.asList(
                com.misalia.android.service.MusicPlayerService.class,
                com.misalia.android.service.ChatPlayerService.class)) {
            android.app.Service service = Robolectric.buildService(type).create().get();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, intent.getComponent(), service.onBind(intent));
        }
    }

    /** Launch (a fresh process, online), then each screen it leads to, until Home is up. */
    static Activity launchToHome() throws Exception {
        LaunchLinksTest.freshProcess();
        AppHost.announceNetwork();
        Activity screen = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shown = screen;
        for (int step = 0; step < 30 && !screen.getClass().getSimpleName().equals("HomeActivity"); step++) {
            settle(1);
            screen = follow(screen);
        }
        registerBoundServices();
        return screen;
    }

    /** From the launch, Home's create-party button and the music library: the host's party player. */
    static PartyPlayerActivity hostParty() throws Exception {
        return hostParty("Music library");
    }

    /** From the launch, Home's create-party button and the given service: the host's party player. */
    public static PartyPlayerActivity hostParty(String service) throws Exception {
        // Frames come from the paused looper only: else each frame of the playing time bar's animation
        // moves the clock on at once, and a song plays through within one settle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        seedDevice();
        Activity home = launchToHome();
        ((com.misalia.ui.fabulous.FabulousLayout) home.findViewById(com.misalia.android.R.id.fabulousLayout))
                .getMainFab().performClick();
        settle(2);
        clickText(home, service);
        Activity player = home;
        for (int i = 0; i < 60 && player == home; i++) {
            settle(1);
            player = follow(home);
        }
        settle(4);
        return (PartyPlayerActivity) player;
    }

    /** For a host in another process (PartyHost): the party player, playing the library's first song. */
    public static void hostPlaying() throws Exception {
        playAndQueue(hostParty(), SONGS[0], SONGS[1]);
    }

    /** The party as the screen's injected party service holds it. */
    public static com.misalia.android.party.PlayerService party(AmpBaseActivity screen) {
        return screen.partyController;
    }

    /** In the library search's songs, plays the first song and adds the second to the queue. */
    public static void playAndQueue(PartyPlayerActivity player, String first, String second) throws Exception {
        play(player, first);
        row(player, second).findViewById(com.misalia.android.R.id.ivMoreOptions).performClick();
        settle(1);
        pickMenuItem("Add to queue");
        settle(2);
        // The play button shows once the song plays (it hides while loading).
        for (int i = 0; i < 20 && player.findViewById(com.misalia.android.R.id.iv_play_btn).getVisibility() != View.VISIBLE; i++) {
            settle(1);
        }
        settle(2);
    }

    /** In the search's songs, plays the song that a row shows. */
    public static void play(PartyPlayerActivity player, String title) throws Exception {
        ((View) findText(player.getWindow().getDecorView(), "Songs").getParent()).performClick();
        settle(3);
        row(player, title).findViewById(com.misalia.android.R.id.foreground).performClick();
        for (int i = 0; i < 20 && !title.equals(text(player, com.misalia.android.R.id.tv_song_name_expanded)); i++) {
            settle(1);
        }
        settle(2);
    }

    /** In the party's search, the songs that match the query, typed after a tap on its search button. */
    static void searchSongs(Activity screen, String query) throws InterruptedException {
        View bar = screen.findViewById(com.misalia.android.R.id.music_service_search_toolbar);
        bar.findViewById(com.misalia.android.R.id.ib_search).performClick();
        settle(1);
        TextView field = bar.findViewById(com.misalia.android.R.id.et_search);
        field.setText(query);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle(3);
        ((View) findText(screen.getWindow().getDecorView(), "Songs").getParent()).performClick();
        settle(3);
    }

    /** A finger's tap at the view's centre, taken by whichever view shows on top there: true if this view took it. */
    static boolean tap(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        boolean pressed = false;
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            pressed |= view.isPressed();
        }
        return pressed;
    }

    /** Answers of an HTTP GET as {status, body}, read off the main thread while it runs. */
    static String[] get(String url) throws Exception {
        java.util.concurrent.Future<String[]> answer = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            int status = connection.getResponseCode();
            java.io.InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] bytes = body == null ? new byte[0] : body.readAllBytes();
            return new String[] {String.valueOf(status), new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1)};
        });
        for (int i = 0; i < 30 && !answer.isDone(); i++) {
            settle(1);
        }
        return answer.get(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The text of the view with the given id inside the given view. */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the view with the given id. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The visible view showing the given text, or null. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the visible view showing the text, as a tap on it does. */
    static void clickText(Activity screen, String text) {
        clickText(screen.getWindow(), text);
    }

    /**
     * The shown dialog with the text, waited for; a slow internet warning (an online host's time
     * sync under load) over it is tapped away first, as a user does.
     */
    static android.app.Dialog dialogWith(String text) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            tapAwaySlowInternet();
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
                    return dialog;
                }
            }
            settle(1);
        }
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Taps OK on a slow internet warning that shows, as a user does. */
    static void tapAwaySlowInternet() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "Slow internet") != null) {
                clickText(dialog, "OK");
            }
        }
    }

    static void clickText(android.app.Dialog dialog, String text) {
        clickText(dialog.getWindow(), text);
    }

    private static void clickText(android.view.Window window, String text) {
        View view = findText(window.getDecorView(), text);
        if (view == null) {
            StringBuilder shown = new StringBuilder();
            dump(window.getDecorView(), "", shown);
            throw new AssertionError("no view shows " + text + " in\n" + shown);
        }
        // A label inside a button: the button takes the tap.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The search result row (its parent) that shows the title. */
    static View row(Activity screen, String title) {
        View text = findText(screen.findViewById(com.misalia.android.R.id.fl_search_fragment), title);
        if (text == null) {
            throw new AssertionError("no row shows " + title);
        }
        return (View) text.getParent();
    }

    /** Picks the item with the given title in the popup menu that is showing. */
    static void pickMenuItem(String title) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.contentEquals(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title + " in " + menuTitles());
    }

    /** The titles of the items that the popup menu that is showing lists. */
    public static java.util.List<String> menuTitles() {
        android.widget.ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return shown;
    }

    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? safeName(view) : "";
        out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(id);
        if (view instanceof TextView) {
            out.append(" '").append(((TextView) view).getText()).append('\'');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + " ", out);
            }
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }

    private HostRoute() {
    }
}
