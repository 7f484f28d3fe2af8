/*
 * Pages through the groups returned when browsing one result. Each next call sends the current
 * paging state through a MusicBrowseResultOperation.
 */
package com.misalia.core.services.music.pager;

import com.misalia.core.services.music.operation.MusicBrowseResultOperation;
import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.model.music.MusicResult;

public class ResultBrowseResultPager extends ResultPager {

    private final MusicResult musicResult;

    public ResultBrowseResultPager(MusicProvider musicProvider, MusicResult result, String query) {
        super(musicProvider, query);
        this.musicResult = result;
    }

    @Override
    public void next() {
        // Repeated calls move forward only after a successful page.
        executeOperation(new MusicBrowseResultOperation(musicProvider, musicResult, query, limit, offset, pageToken));
    }
}
