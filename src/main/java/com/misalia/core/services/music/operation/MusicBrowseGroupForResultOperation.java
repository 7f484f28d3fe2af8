/*
 * Wraps the provider browse call that takes both a result group and a single result, so that the
 * shared MusicOperation code can run it and relay its MusicResults. The constructor keeps the two
 * browse targets and passes the paging arguments to the base class, which calls runOperation when
 * the operation runs.
 */
package com.misalia.core.services.music.operation;

import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public class MusicBrowseGroupForResultOperation extends MusicOperation<MusicResults> {

    private final MusicResultGroup musicResultGroup;
    private final MusicResult musicResult;

    public MusicBrowseGroupForResultOperation(
        MusicProvider musicProvider,
        MusicResultGroup musicResultGroup,
        MusicResult musicResult,
        String query,
        int limit, int offset,
        String pageToken
    ) {
        super(musicProvider, query, limit, offset, pageToken);
        this.musicResultGroup = musicResultGroup;
        this.musicResult = musicResult;
    }

    @Override
    protected SCRATCHOperation<MusicResults> runOperation() {
        // Every stored argument is forwarded unchanged. The base class subscribes to the returned
        // operation and then starts it.
        return musicProvider.browse(musicResultGroup, musicResult, query, limit, offset, pageToken);
    }
}
