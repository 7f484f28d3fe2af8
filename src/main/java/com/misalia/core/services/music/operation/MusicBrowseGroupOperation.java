/*
 * Wraps the provider browse call for one result group, returning MusicResults, so that it runs
 * through MusicOperation's relay. Only the group is kept here, and query, limit, offset and page
 * token are held by the base class.
 */
package com.misalia.core.services.music.operation;

import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public class MusicBrowseGroupOperation extends MusicOperation<MusicResults> {

    private final MusicResultGroup musicResultGroup;

    public MusicBrowseGroupOperation(MusicProvider musicProvider, MusicResultGroup musicResultGroup, String query,
                                     int limit, int offset, String pageToken) {
        super(musicProvider, query, limit, offset, pageToken);
        this.musicResultGroup = musicResultGroup;
    }

    @Override
    protected SCRATCHOperation<MusicResults> runOperation() {
        // This is the group-only browse overload, so no result narrows the request.
        return musicProvider.browse(musicResultGroup, query, limit, offset, pageToken);
    }
}
