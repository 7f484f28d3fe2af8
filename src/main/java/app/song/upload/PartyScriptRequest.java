package app.song.upload;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.listeners.h_2;
import com.dralanor.scratch.dispatch.l_2;
import com.dralanor.scratch.dispatch.p;

import app.party.api.SongCoverUploader;
import app.shared.SharedContainerHolder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads a script stream for one song of a party. The constructor prepares the request, but only
 * getResult() starts it.
 */
public class PartyScriptRequest implements com.dralanor.scratch.c.q.c_2 {
    private final SongCoverUploader scriptService;
    private final Song song;
    private final InputStream stream;
    private final PartyInfo partyInfo;
    private l_2<PartyScript> scriptRequest;

    public PartyScriptRequest(
            final PartyInfo partyInfo,
            final Song song,
            final InputStream stream
    ) {
        this(SharedContainerHolder.sharedContainer()
                        .getInstance(SongCoverUploader.class),
                partyInfo,
                song,
                stream);
    }

    /**
     * Registers a listener that closes the input stream when a result arrives. A close failure is
     * ignored because the result has already been delivered.
     */
    private void uploadScript() {
        scriptRequest = scriptService.uploadSongCover(
                partyInfo.code(),
                song.id(),
                this.stream
        );

        scriptRequest.P().d().g(new h_2.a<p<PartyScript>>() {

            @Override
            public void b(final h_2.l_2 subscription,
                          final p<PartyScript> value) {
                try {
                    PartyScriptRequest.this.stream.close();
                } catch (IOException e) {
                    // swallow exception
                }
            }
        });
    }

    /**
     * Starts the prepared request and returns the same result source the close listener observes.
     */
    public h_2<p<PartyScript>> getResult() {
        scriptRequest.start();
        return scriptRequest.P();
    }

    @Override
    public void cancel() {
        // scriptRequest is never null here, because every construction path runs uploadScript().
        scriptRequest.cancel();
    }

    public PartyScriptRequest(
            final SongCoverUploader scriptService,
            final PartyInfo partyInfo,
            final Song song,
            final InputStream stream
    ) {
        this.scriptService = scriptService;

        this.song = song;
        this.stream = stream;
        this.partyInfo = partyInfo;

        // Must stay after the field assignments, because uploadScript() reads partyInfo, song and
        // stream.
        uploadScript();
    }
}
