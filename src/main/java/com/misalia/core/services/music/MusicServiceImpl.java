/*
 * Binds one provider, a service type and an optional configuration into a music service, and
 * creates a new pager over that provider for each explore, search or browse request. The service
 * keeps no paging state of its own, so each caller works with the pager it gets back.
 */
package com.misalia.core.services.music;

import com.misalia.core.services.music.pager.ResultBrowseGroupForResultPager;
import com.misalia.core.services.music.pager.ResultBrowseGroupPager;
import com.misalia.core.services.music.pager.ResultBrowseResultPager;
import com.misalia.core.services.music.pager.ResultExplorePager;
import com.misalia.core.services.music.pager.ResultSearchPager;
import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.model.configuration.MusicServiceConfiguration;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultPager;
import com.misalia.shared.model.music.MusicService;

public class MusicServiceImpl implements MusicService {

    private final Type type;
    private final MusicServiceConfiguration musicServiceConfiguration;

    /**
     * Passed to every pager this service creates.
     */
    private final MusicProvider musicProvider;

    /**
     * The configuration is null for the local library service built by the browser.
     */
    public MusicServiceImpl(MusicProvider musicProvider, Type type, MusicServiceConfiguration musicServiceConfiguration) {
        this.musicProvider = musicProvider;
        this.type = type;
        this.musicServiceConfiguration = musicServiceConfiguration;
    }

    @Override
    public Type type() {
        return type;
    }

    @Override
    public MusicServiceConfiguration musicServiceConfiguration() {
        return musicServiceConfiguration;
    }

    @Override
    public MusicResultPager explorePager() {
        return new ResultExplorePager(musicProvider);
    }

    @Override
    public MusicResultPager searchPager(String query) {
        return new ResultSearchPager(musicProvider, query);
    }

    @Override
    public MusicResultPager browsePager(MusicResultGroup mediaGroup, String query) {
        return new ResultBrowseGroupPager(musicProvider, mediaGroup, query);
    }

    /**
     * Narrows browsing to both a group and a result; the other overloads narrow to one of them,
     * and the query is passed through unchanged, possibly null.
     */
    @Override
    public MusicResultPager browsePager(MusicResultGroup mediaGroup, MusicResult musicResult, String query) {
        return new ResultBrowseGroupForResultPager(musicProvider, mediaGroup, musicResult, query);
    }

    @Override
    public MusicResultPager browsePager(MusicResult musicResult, String query) {
        return new ResultBrowseResultPager(musicProvider, musicResult, query);
    }
}
