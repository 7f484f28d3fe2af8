/*
 * Lets the party host skip the song now playing. It first rejects requests with no party script or
 * an empty queue. It then works out the current song id from the party and the reference time, and
 * looks that song up in the queue. A song that is missing, or that is last in the queue, is
 * rejected. Otherwise the queue is truncated before that song and the script is updated.
 */
package com.misalia.host.operation.partyscoped.hostpartyscoped;

import com.misalia.host.httpresponse.EmptyJSONResponse;
import com.misalia.host.httpresponse.error.ForbiddenResponse;
import com.misalia.host.httpresponse.error.NotFoundResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.host.party.PartyHelper;
import com.misalia.host.party.PartyScriptUpdater;
import com.misalia.shared.model.PartyClient;
import com.misalia.shared.model.Song;
import com.misalia.shared.timesync.ReferenceTimeProvider;

public class SkipSongOperation extends HostPartyScopedOperation
{
    /**
     * Supplies the shared reference time used to decide which song is playing at the moment of the
     * request.
     */
    private final ReferenceTimeProvider timeProvider;

    public SkipSongOperation(Request request, PartyFinder partyFinder, ReferenceTimeProvider timeProvider)
    {
        super(request, partyFinder);
        this.timeProvider = timeProvider;
    }

    @Override
    protected void executePartyScopedOperation(Party party, PartyClient client, ResponseCallback callback)
    {
        // Checks run in order: no script gives not-found, then an empty queue gives forbidden,
        // before any current-song lookup is tried.
        if (party.partyScript() == null)
        {
            callback.callback(new NotFoundResponse("Party Script Not Found"));
        }
        else if (party.queue().isEmpty())
        {
            callback.callback(new ForbiddenResponse("Party Queue Empty"));
        }
        else
        {
            String currentSongId = new PartyHelper(party).getCurrentSongId(timeProvider.referenceTime());
            // The id can name a song no longer in the queue, which yields null and the not-found
            // reply below.
            Song currentSong = party.queue().getSongById(currentSongId);

            if (currentSong == null)
            {
                callback.callback(new NotFoundResponse("Current Song Not Found"));
            }
            else
            if (party.queue().isSongLast(currentSong))
            {
                callback.callback(new ForbiddenResponse("Can't Skip Last Song"));
            }
            else
            {
                // The queue is truncated before the current song, with false passed as the second
                // argument, and only then is the script updated from the changed queue.
                party.queue().truncateBeforeSong(currentSong, false);
                new PartyScriptUpdater(party).update();
                callback.callback(new EmptyJSONResponse());
            }
        }
    }
}
