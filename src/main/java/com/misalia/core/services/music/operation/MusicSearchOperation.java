/*
 * Runs the provider's text search through MusicOperation, relaying the grouped results. Query and
 * all paging values come from the base class.
 */
package com.misalia.core.services.music.operation;

import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.model.music.MusicResultGroups;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public class MusicSearchOperation extends MusicOperation<MusicResultGroups> {

    public MusicSearchOperation(MusicProvider musicProvider, String query,
                                int limit, int offset, String pageToken) {
        super(musicProvider, query, limit, offset, pageToken);
    }

    @Override
    protected SCRATCHOperation<MusicResultGroups> runOperation() {
        // All four paging arguments are forwarded, so the offset and page token kept by the pager
        // select which page is searched.
        return musicProvider.search(query, limit, offset, pageToken);
    }

}
