/*
 * Checks that a song's cover is read in two steps. The song id is looked up to find its album id,
 * then the album is looked up to find its art file's path, and that file's bytes are returned. A
 * fake media store provider answers both queries.
 */
package com.misalia.android.music.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumArtLoaderTest {

    /**
     * The provider instance is created by Robolectric and has no link to the test, so the path it
     * returns lives in a static. It is set anew in setUp before each test.
     */
    private static File artFile;

    /** The media store: song "5" is on album 9 and song "7" on album 3000000000, both with art artFile. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row has a single value, so the caller's projection must name exactly one
            // column, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only selectionArgs[0] is read; a query with null args would throw here.
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) && "5".equals(args[0])) {
                cursor.addRow(new Object[] {9});
            } else if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) && "7".equals(args[0])) {
                // 3000000000 is above Integer.MAX_VALUE (2147483647), so the album id must be read
                // as a long. The album query then gets "3000000000", not a wrapped negative value.
                cursor.addRow(new Object[] {3000000000L});
            } else if (uri.equals(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI)
                    && ("9".equals(args[0]) || "3000000000".equals(args[0]))) {
                cursor.addRow(new Object[] {artFile.getAbsolutePath()});
            }
            // Any other id, such as song "6", gets an empty cursor with the projected column.
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // A new temp file is written for each test, holding the known bytes the assertions compare
        // against.
        artFile = File.createTempFile("cover", ".jpg");
        try (FileOutputStream out = new FileOutputStream(artFile)) {
            out.write("cover-bytes".getBytes(StandardCharsets.UTF_8));
        }
        // Registering under MediaStore.AUTHORITY routes the loader's resolver queries for the
        // audio and album URIs to this provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    @Test
    public void songCoverIsReadThroughItsAlbumArt() {
        byte[] cover = AlbumArtLoader.loadCoverBytesForSong(
                RuntimeEnvironment.getApplication().getContentResolver(), "5");

        assertArrayEquals("cover-bytes".getBytes(StandardCharsets.UTF_8), cover);
    }

    @Test
    public void songOnAlbumIdPastIntRangeHasItsCover() {
        byte[] cover = AlbumArtLoader.loadCoverBytesForSong(
                RuntimeEnvironment.getApplication().getContentResolver(), "7");

        assertArrayEquals("cover-bytes".getBytes(StandardCharsets.UTF_8), cover);
    }

    @Test
    public void unknownSongHasNoCover() {
        // Song "6" gets an empty cursor, so there is no album id and no cover.
        assertNull(AlbumArtLoader.loadCoverBytesForSong(
                RuntimeEnvironment.getApplication().getContentResolver(), "6"));
    }
}
