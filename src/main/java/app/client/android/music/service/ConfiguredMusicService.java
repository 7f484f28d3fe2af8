/*
 * Implements the music service contract by handing out pagers that are all bound to one
 * MusicSearchSource. It also returns the type, configuration, availability flag and notice that it
 * was built with. Every pager method builds a new pager on each call, so each caller gets its own
 * paging state. The pager class that is used depends only on what the caller passes: a group, a
 * result, both, a keyword, or nothing. No field changes after construction, so the accessors
 * always return the constructor's values.
 */
package app.client.android.music.service;

import com.misalia.shared.model.configuration.MusicServiceConfiguration;
import com.misalia.shared.model.configuration.Notice;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResultPager;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicService;

import app.music.paging.AbstractRepositoryPager;
import app.music.paging.MusicResultGroupItemsPager;
import app.music.paging.MusicResultGroupPager;
import app.music.paging.MusicResultGroupsPager;
import app.music.paging.MusicResultGroupsSearchPager;
import app.music.paging.RootMusicResultGroupsPager;
import app.search.results.MusicSearchSource;
import app.async.Option;

public class ConfiguredMusicService implements MusicService {
    /**
     * Every pager created here shares this source. The registry passes either its shared search
     * source or a MusicSearchService made for one service type.
     */
    private final MusicSearchSource dependencies;
    private final Option<Notice> notice;
    private final MusicServiceConfiguration serviceConfiguration;
    private final Type type;
    /**
     * Stored exactly as given. The registry sets it when a version rule excludes the running app
     * version, and none of the pager methods check it.
     */
    private final boolean unavailable;

    /**
     * musicServiceConfiguration can be null, as for the registry's
     * initial library service.
     */
    public ConfiguredMusicService(MusicSearchSource musicSearchSource, Type type, MusicServiceConfiguration musicServiceConfiguration, boolean unavailable, Option<Notice> notice) {
        this.dependencies = musicSearchSource;
        this.unavailable = unavailable;
        this.notice = notice;
        this.type = type;
        this.serviceConfiguration = musicServiceConfiguration;
    }

    @Override // com.misalia.shared.model.music.MusicService
    public MusicResultPager<MusicResults> browsePager(MusicResultGroup musicResultGroup, String query) {
        // Used when only a group is given. It pages that group's contents and passes the caller's
        // query through unchanged; MusicBrowserModel may pass a null query here.
        return new MusicResultGroupPager(this.dependencies, musicResultGroup, query);
    }

    @Override // com.misalia.shared.model.music.MusicService
    public MusicResultPager<MusicResults> browsePager(MusicResultGroup musicResultGroup, MusicResult musicResult, String query) {
        // Used when both a group and a result are given. It pages the items under that result
        // within the group.
        return new MusicResultGroupItemsPager(this.dependencies, musicResultGroup, musicResult, query);
    }

    @Override // com.misalia.shared.model.music.MusicService
    public MusicResultPager<MusicResultGroups> browsePager(MusicResult musicResult, String query) {
        // Used when only a result is given. It pages the groups found under the result, so it
        // yields MusicResultGroups rather than MusicResults.
        return new MusicResultGroupsPager(this.dependencies, musicResult, query);
    }

    @Override // com.misalia.shared.model.music.MusicService
    public AbstractRepositoryPager<MusicResultGroups> explorePager() {
        // Takes no query. The browser model uses it when nothing is selected and the query is
        // empty.
        return new RootMusicResultGroupsPager(this.dependencies);
    }

    @Override // com.misalia.shared.model.music.MusicService
    public MusicServiceConfiguration musicServiceConfiguration() {
        // Null for the library service that MusicServiceRegistryImpl's constructor builds.
        return this.serviceConfiguration;
    }

    @Override // com.misalia.shared.model.music.MusicService
    public Option<Notice> notice() {
        return this.notice;
    }

    @Override // com.misalia.shared.model.music.MusicService
    public MusicResultPager<MusicResultGroups> searchPager(String keyword) {
        return new MusicResultGroupsSearchPager(this.dependencies, keyword);
    }

    @Override // com.misalia.shared.model.music.MusicService
    public Type type() {
        return this.type;
    }

    @Override // com.misalia.shared.model.music.MusicService
    public boolean unavailable() {
        return this.unavailable;
    }
}
