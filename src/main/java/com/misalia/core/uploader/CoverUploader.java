/*
 * Uploads one cover image for a song in a party as a single operation. The operation is built in
 * the constructor but runs only when start() is called, which returns its finish event. A one-shot
 * subscription closes the input stream once that event fires, whatever the result, and cancel()
 * detaches that subscription before cancelling the operation.
 */
package com.misalia.core.uploader;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.itchoperation.UploadCoverHttpService;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.io.IOException;
import java.io.InputStream;

public class CoverUploader implements SCRATCHCancelable {

    private final UploadCoverHttpService uploadCoverService;
    private SCRATCHOperation<PartyScript> operation;
    private final Song song;
    private final PartyInfo partyInfo;
    private SCRATCHObservable.Token token;
    final InputStream inputStream;

    public CoverUploader(PartyInfo partyInfo, Song song, InputStream inputStream) {
        // Resolves the upload service from CoreAmpScope; the other constructor takes it directly.
        this(CoreAmpScope.get().get(UploadCoverHttpService.class), partyInfo, song, inputStream);
    }

    public CoverUploader(UploadCoverHttpService uploadCoverHttpService, PartyInfo partyInfo, Song song, InputStream inputStream) {
        this.uploadCoverService = uploadCoverHttpService;
        this.song = song;
        this.inputStream = inputStream;
        this.partyInfo = partyInfo;
        prepareOperation();
    }

    public SCRATCHObservable<SCRATCHOperationResult<PartyScript>> start() {
        operation.start();
        return operation.didFinishEvent();
    }

    private void prepareOperation() {
        // The party code and song id select the target, and the stream is passed unread; the
        // callback below closes it.
        operation = uploadCoverService.upload(partyInfo.code(), song.id(), inputStream);
        token = operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<PartyScript>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<PartyScript> value) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    // closing failures are ignored
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Cancelling the token first unsubscribes the stream-closing callback before the operation
        // itself is cancelled.
        token.cancel();
        operation.cancel();
    }
}
