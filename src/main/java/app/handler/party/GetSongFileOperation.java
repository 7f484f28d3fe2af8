/*
 * Streams a stored song file for a known party. The key is made from the bucket segment after
 * "songs" and the last path element as the file name. Example: "/parties/AB/songs/b1/x.mp3" gives
 * bucket "b1", file "x.mp3" and key KeyJoiner.join("b1", "x.mp3").
 */
package app.handler.party;

import app.http.HttpRequest2;
import app.http.HttpResponse2;
import app.http.ResponseHandler;
import app.party.session.PartySession;
import app.party.session.SessionRegistry;
import app.response.FileResponse;
import app.response.error.NotFoundResponse;
import app.storage2.KeyJoiner;
import app.storage3.PersistentStorage;

import java.io.InputStream;

public class GetSongFileOperation extends PartyOperation {

    private final PersistentStorage storage;

    public GetSongFileOperation(HttpRequest2 request, SessionRegistry partyRepository, PersistentStorage storage) {
        super(request, partyRepository);
        this.storage = storage;
    }

    @Override
    protected void handleParty(PartySession party, ResponseHandler handler) {
        String bucket = getRequest().getPathSegment("songs");
        String uri = getRequest().getPath();

        String fileName = uri.substring(uri.lastIndexOf("/") + 1);
        HttpResponse2 response = new NotFoundResponse("File not found");

        // If either part is ".", "..", or contains a slash or backslash, the reply is the same 404
        // as for a missing file, and storage is not read.
        if (isRelativeReference(bucket) || isRelativeReference(fileName)) {
            handler.respond(response);
            return;
        }

        String key = KeyJoiner.join(bucket, fileName);
        InputStream file = storage.readStream(key);
        // A null stream from readStream means there is no such key, so the 404 made above is sent.
        if (file != null) {
            response = new FileResponse(file, fileName);
        }
        handler.respond(response);
    }

    private static boolean isRelativeReference(String segment) {
        return segment.equals(".") || segment.equals("..")
                || segment.contains("/") || segment.contains("\\");
    }

}
