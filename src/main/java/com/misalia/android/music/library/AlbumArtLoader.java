package com.misalia.android.music.library;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dralanor.scratch.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AlbumArtLoader {

    /**
     * Returns a cursor over the ALBUM_ART column for the one album whose id matches, with the id
     * bound as a selection argument; the cursor may be null, which callers handle.
     */
    private static Cursor queryAlbumArtRow(ContentResolver resolver, String albumId) {
        String where = MediaStore.Audio.Media._ID + "=?";
        return resolver.query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Albums.ALBUM_ART},
                where,
                new String[] {String.valueOf(albumId)},
                null
        );
    }

    /**
     * Reads the art path from the first row, or returns null when the cursor is null or empty; it
     * does not close the cursor, which stays owned by the caller.
     */
    private static String albumArtPath(Cursor albumArtCursor) {
        if (albumArtCursor != null) {
            if (albumArtCursor.moveToFirst()) {
                int columnIndex = albumArtCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
                return albumArtCursor.getString(columnIndex);
            }
        }
        return null;
    }

    /**
     * Returns null when the album has no art path, when the resolver gives no stream, or when
     * reading fails with an IOException, which is logged; on success the whole image is held in
     * memory.
     */
    public static byte[] loadCoverBytes(ContentResolver resolver, String albumId) {
        String uri = albumArtUri(resolver, albumId);
        if (uri == null) {
            return null;
        }

        byte[] result = null;
        try {
            // openInputStream can return null, in which case result stays null.
            InputStream coverInput = resolver.openInputStream(Uri.parse(uri));
            if (coverInput != null) {
                try {
                    result = readStream(coverInput).toByteArray();
                } finally {
                    // Runs even if reading throws, so the stream is closed before the IOException
                    // reaches the outer catch.
                    coverInput.close();
                }
            }
        } catch (IOException e) {
            Logger.error("CoverDeviceStreams", "Failed to load cover for albumId " + albumId, e);
        }
        return result;
    }

    /**
     * Maps a song id to its album id and delegates to loadCoverBytes; returns null when no song
     * row matches or the cursor is null.
     */
    public static byte[] loadCoverBytesForSong(ContentResolver resolver, String resultId) {
        byte[] result = null;
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media._ID + " LIKE ? ",
                new String[] {resultId},
                null);

        try {
            if (cursor != null) {
                // Returning here still runs the finally block, which closes the cursor.
                if (cursor.getCount() == 0) {
                    return null;
                }
                cursor.moveToFirst();
                long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                // The cursor is closed before the cover file is read so it is not held open during
                // file I/O, and it is nulled so the finally block does not close it a second time.
                cursor.close();
                cursor = null;
                result = loadCoverBytes(resolver, String.valueOf(albumId));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public static String albumArtUri(ContentResolver resolver, String albumId) {
        String result;
        Cursor cursor = queryAlbumArtRow(resolver, albumId);

        try {
            result = albumArtPath(cursor);

            if (result != null) {
                result = "file://" + result;
            }
        } finally {
            // The cursor is closed here even if reading the path throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, writing only the bytes actually
     * read, since the last read usually fills only part of the buffer; the stream is left open for
     * the caller to close.
     */
    private static ByteArrayOutputStream readStream(InputStream is) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }
        return result;
    }
}
