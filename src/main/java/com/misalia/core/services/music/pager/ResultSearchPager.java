/*
 * Pages text search results for a fixed query. Each next call runs a MusicSearchOperation with the
 * current limit, offset and page token.
 */
package com.misalia.core.services.music.pager;

import com.misalia.core.services.music.operation.MusicSearchOperation;
import com.misalia.core.services.music.provider.MusicProvider;

public class ResultSearchPager extends ResultPager {

    public ResultSearchPager(MusicProvider musicProvider, String query) {
        super(musicProvider, query);
    }

    @Override
    public void next() {
        // After a successful page both offset and token have advanced, so this call fetches the
        // following page.
        executeOperation(new MusicSearchOperation(musicProvider, query, limit, offset, pageToken));
    }
}
