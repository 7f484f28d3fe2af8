/*
 * Pages explore results with the query fixed to an empty string. Each next call builds a
 * MusicExploreOperation, which forwards only limit to the provider.
 */
package com.misalia.core.services.music.pager;

import com.misalia.core.services.music.operation.MusicExploreOperation;
import com.misalia.core.services.music.provider.MusicProvider;

public class ResultExplorePager extends ResultPager {

    public ResultExplorePager(MusicProvider musicProvider) {
        super(musicProvider, "");
    }

    @Override
    public void next() {
        executeOperation(new MusicExploreOperation(musicProvider, query, limit, offset, pageToken));
    }
}
