/*
 * Returns the current song of the party named by the path segment after "parties", or a 404 when
 * no such party exists.
 */
package app.handler.party;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;

import app.async.Option;
import app.handler.Operation;
import app.http.HttpRequest2;
import app.http.ResponseHandler;
import app.party.session.PartySession;
import app.party.session.SessionRegistry;
import app.response.SongResponse;
import app.response.error.NotFoundResponse;

public class GetCurrentSongOperation extends Operation {

    public GetCurrentSongOperation(HttpRequest2 request, SessionRegistry partyRepository) {
        super(request, partyRepository);
    }

    @Override
    public void handle(final ResponseHandler handler) {
        findParty(getRequest().getPathSegment("parties"))
                .match(new Option.Callbacks<PartySession>() {
            @Override
            public void onNone() {
                handler.respond(new NotFoundResponse("Party Not Found"));
            }

            @Override
            public void onSome(PartySession ps) {
                Song currentSong = ps.currentSong();
                // A party with nothing playing still answers 200, with an empty SongImpl
                // serialized as the body, so the reply never carries a null song.
                if(currentSong == null) {
                    currentSong = new SongImpl();
                }
                handler.respond(new SongResponse(currentSong));
            }
        });
    }
}
