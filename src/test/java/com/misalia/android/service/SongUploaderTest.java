/*
 * Checks that cancelling an upload before its background work runs keeps it cancelled, even when a
 * conversion error arrives later. The load result is built ready-made, the session is a proxy, and
 * the calls are made in a fixed order: cancel, background work, then error.
 */
package com.misalia.android.service;

import static org.junit.Assert.assertNull;

import com.misalia.android.audio.SongLoader;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.ScreenDriver;
import com.misalia.shared.model.PartyInfoImpl;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;
import com.dralanor.scratch.listeners.ValueSubject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;

import app.async.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongUploaderTest {

    @Test
    public void anUploadCancelledBeforeItsUploaderExistsStaysCancelled() throws Exception {
        ScreenDriver.start();
        Song song = new SongImpl.Builder().build();
        SongLoader.CompletionFlag completion = new SongLoader.CompletionFlag();
        // The completion flag is set beforehand, so the load is already finished when the uploader
        // starts.
        completion.markCompleted();
        ValueSubject<Throwable> error = new ValueSubject<>(true);
        SongUploader upload = new SongUploader(song, new SongLoader.SongLoadResult(song,
                File.createTempFile("song", ".aac"), new ByteArrayInputStream(new byte[0]), completion, error));
        // Every call on this proxy, whatever the method, returns Option.some of a new
        // PartyInfoImpl.
        upload.session = (PlayerService) Proxy.newProxyInstance(PlayerService.class.getClassLoader(),
                new Class<?>[]{PlayerService.class}, (proxy, method, args) -> Option.some(new PartyInfoImpl()));

        // The cancel arrives while the background work has begun but not yet made the uploader.
        upload.cancelUpload();
        // The background work runs on the test thread, after the cancel has already been recorded.
        upload.doInBackground();
        // The error comes after cancelling, so it must not produce a completed upload either.
        error.onNext(new IOException("conversion failed"));

        // A null value means no song was ever published as uploaded.
        assertNull(((ValueSubject<Song>) upload.getUploadCompleted()).getValue());
    }
}
