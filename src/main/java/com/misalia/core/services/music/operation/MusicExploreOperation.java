/*
 * Runs the provider's explore call through MusicOperation, relaying the MusicResultGroups it
 * produces.
 */
package com.misalia.core.services.music.operation;

import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.model.music.MusicResultGroups;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public class MusicExploreOperation extends MusicOperation<MusicResultGroups> {

    public MusicExploreOperation(MusicProvider musicProvider, String query,
        int limit, int offset, String pageToken
    ) {
        super(musicProvider, query, limit, offset, pageToken);
    }

    @Override
    protected SCRATCHOperation<MusicResultGroups> runOperation() {
        // Only limit reaches the provider. The query, offset and page token held by the base class
        // take no part in this call.
        return musicProvider.explore(limit);
    }
}
