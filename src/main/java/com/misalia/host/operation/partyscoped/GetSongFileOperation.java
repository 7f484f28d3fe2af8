/*
 * Streams a stored song file back to a member of the party. The song id comes from the "songs"
 * route parameter and the filename from the last path segment of the route. Both are combined into
 * a storage id through StorageHelper, and that id is loaded from disk storage. The reply is a
 * stream response, or not-found when nothing is stored under that id.
 */
package com.misalia.host.operation.partyscoped;

import com.misalia.host.httpresponse.StreamResponse;
import com.misalia.host.httpresponse.error.NotFoundResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.RequestResponse;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.host.storage.StorageHelper;
import com.misalia.shared.model.PartyClient;
import com.misalia.shared.storage.AmpDiskStorage;

import java.io.InputStream;

public class GetSongFileOperation extends PartyScopedOperation {

    private final AmpDiskStorage fileStorage;

    public GetSongFileOperation(Request request, PartyFinder partyFinder, AmpDiskStorage fileStorage) {
        super(request, partyFinder);

        this.fileStorage = fileStorage;
    }

    @Override
    protected void executePartyScopedOperation(Party party, PartyClient client, ResponseCallback callback) {
            String songId = request().routeParam("songs");
            String route = request().route();
            // Takes everything after the last '/'; for a route ending in "/songs/42/track" this
            // yields "track", and a route with no slash returns the whole route because
            // lastIndexOf gives -1.
            String filename = route.substring(route.lastIndexOf("/") + 1);

            RequestResponse notFoundResponse = new NotFoundResponse("File not found");
            String storageId = StorageHelper.storageId(songId, filename);
            InputStream stream = fileStorage.load(storageId);
            // A null stream from load means no file is stored under that id, so the prebuilt
            // not-found response is sent instead.
            callback.callback(stream != null ? new StreamResponse(stream, filename) : notFoundResponse);
    }
}
