/*
 * Adds music results to a party's song list through AddSongHttpService. add() sends the result's
 * own song list, or the result itself as a single song when it has no list and no fetch URL.
 * Otherwise it first fetches the list from that URL and then sends it. Every operation and
 * subscription goes into one subscription manager, so cancel() stops all of them. The service
 * field is injected in the constructor, so it is set before add() can run.
 */
package com.misalia.core.uploader;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.itchoperation.AddSongHttpService;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.payload.AddSongsPayloadImpl;
import com.dralanor.itch.core.ItchInject;
import com.dralanor.itch.core.ItchInjectable;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@ItchInjectable
public class SongsAdder implements SCRATCHCancelable{

    private PartyInfo partyInfo;
    private final SCRATCHSubscriptionManager subscriptionManager;
    private final MusicResult musicResult;

    @ItchInject AddSongHttpService httpService;

    public SongsAdder(PartyInfo partyInfo, final MusicResult result) {
        CoreAmpScope.get().inject(this);
        this.subscriptionManager = new SCRATCHSubscriptionManager();
        this.musicResult = result;
        this.partyInfo = partyInfo;
    }

    public void add() {
        // E.g. empty results with a null fetch URL send a one-song list holding musicResult, while
        // empty results with a URL trigger a fetch.
        if ((musicResult.results() != null && musicResult.results().size() != 0)
                || musicResult.fetchResultsUrl() == null) {
            List<Song> unmodifiedSongs = Collections.unmodifiableList(musicResult.results() != null && musicResult.results().size() > 0 ? musicResult.results() : Arrays.asList(musicResult));
            addSongs(unmodifiedSongs);
        } else {
            fetchResults();
        }
    }

    final void addSongs(List<Song> songs) {
        AddSongsPayloadImpl payload = new AddSongsPayloadImpl();
        payload.setSongs(songs);

        // The add operation is registered with the manager before it starts, so cancel() can reach
        // it.
        subscriptionManager.add(httpService.addSongs(partyInfo.code(), payload)).start();
    }

    private void fetchResults() {

        SCRATCHOperation<MusicResults> operation = httpService.fetchResults(musicResult.fetchResultsUrl());
        subscriptionManager.add(operation.didFinishEvent()
                .subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<MusicResults>>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<MusicResults> value) {
                        // A failed fetch adds nothing and reports nothing.
                        if (value.isSuccess()) {
                            List<Song> unmodifiedSongs = Collections.unmodifiableList(value.getSuccessValue().results());
                            addSongs(unmodifiedSongs);
                        }
                    }
                }));


        operation.start();
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }
}
