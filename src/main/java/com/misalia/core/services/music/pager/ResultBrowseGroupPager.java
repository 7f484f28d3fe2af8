/*
 * Pages through browse results for one result group. Each next call builds a
 * MusicBrowseGroupOperation from the current paging state and hands it to executeOperation.
 */
package com.misalia.core.services.music.pager;

import com.misalia.core.services.music.operation.MusicBrowseGroupOperation;
import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.model.music.MusicResultGroup;

public class ResultBrowseGroupPager extends ResultPager {

    private final MusicResultGroup musicResultGroup;

    public ResultBrowseGroupPager(MusicProvider musicProvider, MusicResultGroup musicResultGroup, String query) {
        super(musicProvider, query);
        this.musicResultGroup = musicResultGroup;
    }

    @Override
    public void next() {
        // Offset and page token are read at call time and reflect every earlier successful page.
        executeOperation(new MusicBrowseGroupOperation(musicProvider, musicResultGroup, query, limit, offset, pageToken));
    }
}
