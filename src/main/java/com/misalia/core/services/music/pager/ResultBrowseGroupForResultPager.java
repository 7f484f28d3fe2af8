/*
 * Pages through browse results for one group inside one result. Each next call builds a fresh
 * MusicBrowseGroupForResultOperation from the stored group, result and query plus the base class's
 * current limit, offset and page token. executeOperation then publishes the page and moves that
 * state forward.
 */
package com.misalia.core.services.music.pager;

import com.misalia.core.services.music.operation.MusicBrowseGroupForResultOperation;
import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;

public class ResultBrowseGroupForResultPager extends ResultPager {

    private final MusicResultGroup musicResultGroup;
    private final MusicResult musicResult;

    public ResultBrowseGroupForResultPager(
        MusicProvider musicProvider,
        MusicResultGroup musicResultGroup,
        MusicResult result, String query
    ) {
        super(musicProvider, query);
        this.musicResultGroup = musicResultGroup;
        this.musicResult = result;
    }

    @Override
    public void next() {
        // A new operation is built per call, so it picks up the offset and token left by the
        // previous successful page.
        executeOperation(new MusicBrowseGroupForResultOperation(musicProvider, musicResultGroup, musicResult, query,
                limit, offset, pageToken));
    }
}
