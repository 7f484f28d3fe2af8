/*
 * Loads album artwork from the MediaStore album-art provider as PNG bytes, either for an album id
 * directly or for a song by first looking up its album id. loadCoverForSong resolves the album and
 * then delegates to loadCoverForAlbum, and both return null when no cover is found.
 */
package com.misalia.android.devicestream;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CoverDeviceStreams {

    private static final Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");

    public static byte[] loadCoverForSong(ContentResolver contentResolver, String sourceId){
        byte[] cover = null;
        // LIKE without wildcards matches only an id equal to sourceId.
        String selection = MediaStore.Audio.Media._ID + " LIKE ? ";
        String[] projection = {MediaStore.Audio.Media.ALBUM_ID};
        String[] selectionArgs = {sourceId};
        // This query is outside any try, so its exceptions reach the caller, unlike failures in
        // loadCoverForAlbum.
        Cursor albumCursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (albumCursor != null && albumCursor.getCount() != 0) {
            albumCursor.moveToFirst();
            // The cursor is closed before the album lookup, so only the id string is carried over;
            // a null or non-numeric id makes Long.valueOf throw.
            String albumId = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            albumCursor.close();
            cover = loadCoverForAlbum(contentResolver, Long.valueOf(albumId));
        } else if (albumCursor != null) {
            albumCursor.close();
        }
        return cover;
    }

    public static byte[] loadCoverForAlbum(ContentResolver contentResolver, long albumId) {
        byte[] cover = null;
        // The album id is appended as the last path segment of the album-art URI, for example
        // albumart/42.
        Uri uri = ContentUris.withAppendedId(ART_CONTENT_URI, albumId);
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                cover = stream.toByteArray();
            }
        } catch (IOException | SecurityException | NullPointerException ignored) {
        }
        return cover;
    }
}
