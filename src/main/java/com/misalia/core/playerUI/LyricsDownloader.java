/*
 * Lyrics downloader on the generic action downloader: the base class handles the song-info actions
 * it is given, this class supplies each action's lyrics URL, and getLyrics reads the stream for
 * one action fully, parses it as JSON and maps it to a Lyrics object.
 */
package com.misalia.core.playerUI;

import com.misalia.core.partyscript.PartyScriptActionDownloader;
import com.misalia.core.segment.FileDownloaderHttpService;
import com.misalia.shared.lyrics.Lyrics;
import com.misalia.shared.lyrics.LyricsMapper;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.misalia.shared.storage.AmpDiskStorage;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LyricsDownloader extends PartyScriptActionDownloader<PartyScriptSongInfoAction> implements
        LyricsProvider {

    public LyricsDownloader(FileDownloaderHttpService fileDownloader, AmpDiskStorage diskStorage, SCRATCHObservable<List<PartyScriptSongInfoAction>> onSongInfoForDownload) {
        super(fileDownloader, diskStorage, onSongInfoForDownload);
    }

    /**
     * The base class calls this for the address to fetch; here it is the action's lyrics URL.
     */
    protected String uriForAction(PartyScriptSongInfoAction partyScriptAction) {
        return partyScriptAction.lyricsURL();
    }

    /**
     * Forwards the base class's onActionsReady event under the LyricsProvider name.
     */
    public SCRATCHObservable<List<PartyScriptSongInfoAction>> onLyricsReady() {
        return super.onActionsReady();
    }

    public Lyrics getLyrics(PartyScriptSongInfoAction song) {
        // Stays null when there is no stream or reading fails, so callers must handle a null
        // result.
        Lyrics lyrics = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InputStream inputStream = getStream(song);
        if (inputStream != null) {
            byte[] buffer = new byte[1024];
            int length;
            try {
                // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
                while ((length = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, length);
                }
                // toString() decodes the bytes with the platform default charset before parsing;
                // only IOException is caught here, so other errors from parsing or mapping reach
                // the caller.
                lyrics = LyricsMapper.toObject(SCRATCHConfiguration.createNewJsonParser()
                        .parse(byteArrayOutputStream.toString()).getObject());
            } catch (IOException e) {
                // A read failure is logged and null is returned instead of throwing.
                SCRATCHLogger.e("LyricsDownloader", e.getMessage());
            } finally {
                try {
                    // Closing in finally releases the stream on success and failure alike; a close
                    // error is only logged and any lyrics already parsed are still returned.
                    inputStream.close();
                } catch (IOException e) {
                    SCRATCHLogger.e("LyricsDownloader", e.getMessage());
                }
            }
        }
        return lyrics;
    }
}
