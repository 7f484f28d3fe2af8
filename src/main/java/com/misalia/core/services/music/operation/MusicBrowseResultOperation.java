/*
 * Wraps the provider browse call for one result, which yields groups (MusicResultGroups) rather
 * than a flat MusicResults list. The result is kept here and the paging arguments go to
 * MusicOperation.
 */
package com.misalia.core.services.music.operation;

import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroups;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public class MusicBrowseResultOperation extends MusicOperation<MusicResultGroups> {

    private final MusicResult musicResult;

    public MusicBrowseResultOperation(MusicProvider musicProvider, MusicResult musicResult, String query,
                                      int limit, int offset, String pageToken) {
        super(musicProvider, query, limit, offset, pageToken);
        this.musicResult = musicResult;
    }

    @Override
    protected SCRATCHOperation<MusicResultGroups> runOperation() {
        // This is the result-only browse overload. Its output type matches what the search and
        // explore operations return.
        return musicProvider.browse(musicResult, query, limit, offset, pageToken);
    }
}
