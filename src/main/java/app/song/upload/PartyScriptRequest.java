/*
 * Uploads a stream for a song within a party through SongCoverUploader and exposes the result as a
 * cancellable PartyScript operation. The constructor creates the operation right away but does not
 * start it; getResult starts it and returns its result stream. A subscriber registered at creation
 * closes the input stream once results arrive.
 */
package app.song.upload;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;

import app.party.api.SongCoverUploader;
import app.shared.SharedContainerHolder;

import java.io.IOException;
import java.io.InputStream;

public class PartyScriptRequest implements com.dralanor.scratch.listeners.Cancellable {
    private final SongCoverUploader scriptService;
    private final Song song;
    private final InputStream stream;
    private final PartyInfo partyInfo;
    /**
     * Assigned by uploadScript during construction, so it is non-null for getResult and cancel.
     */
    private Operation<PartyScript> scriptRequest;

    public PartyScriptRequest(
            final PartyInfo partyInfo,
            final Song song,
            final InputStream stream
    ) {
        // Convenience constructor that takes the uploader from the shared container.
        this(SharedContainerHolder.sharedContainer()
                        .getInstance(SongCoverUploader.class),
                partyInfo,
                song,
                stream);
    }

    private void uploadScript() {
        scriptRequest = scriptService.uploadSongCover(
                partyInfo.code(),
                song.id(),
                this.stream
        );

        // distinctUntilChanged stops repeated equal results from re-running the listener. The
        // stream is closed on the first result of any kind, including one that is still pending,
        // and close errors are ignored.
        scriptRequest.getResults().distinctUntilChanged().subscribe(new Observable.ValueEmitter<Result<PartyScript>>() {

            @Override
            public void onNext(final Observable.Subscription subscription,
                          final Result<PartyScript> value) {
                try {
                    PartyScriptRequest.this.stream.close();
                } catch (IOException e) {
                    // swallow exception
                }
            }
        });
    }

    /**
     * Starts the operation on every call, then returns the same result stream that the
     * close-on-result subscriber is watching.
     */
    public Observable<Result<PartyScript>> getResult() {
        scriptRequest.start();
        return scriptRequest.getResults();
    }

    @Override
    public void cancel() {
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

        // Runs last so that the fields uploadScript reads are already assigned.
        uploadScript();
    }
}
