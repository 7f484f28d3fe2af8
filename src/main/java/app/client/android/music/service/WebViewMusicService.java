/*
 * A YouTube service variant that the registry creates when the configuration asks for web-view
 * search. Browsing a group whose id is "explorePlaylists" still uses the parent's pagers over the
 * search source. Any other group browse uses GroupSearchPager or ResultSearchPager, built from the
 * container and the caller's query. Searching, exploring and browsing by result alone are
 * inherited unchanged.
 */
package app.client.android.music.service;

import com.misalia.shared.model.configuration.MusicServiceConfiguration;
import com.misalia.shared.model.configuration.Notice;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultPager;
import com.misalia.shared.model.music.MusicService;

import app.search.results.MusicSearchSource;
import app.music.search.GroupSearchPager;
import app.music.search.ResultSearchPager;
import app.async.Option;
import app.di.Container;

public class WebViewMusicService extends ConfiguredMusicService {
    private final Container locator;

    /**
     * Package-private, so only code in this package, such as the registry, creates it.
     */
    WebViewMusicService(Container container, MusicSearchSource musicSearchSource, MusicService.Type type, MusicServiceConfiguration musicServiceConfiguration, boolean unavailable, Option<Notice> notice) {
        super(musicSearchSource, type, musicServiceConfiguration, unavailable, notice);
        this.locator = container;
    }

    @Override // app.client.android.music.service.ConfiguredMusicService, com.misalia.shared.model.music.MusicService
    public MusicResultPager browsePager(MusicResultGroup musicResultGroup, String query) {
        // musicResultGroup must be non-null, since its id is read here.
        if ("explorePlaylists".equals(musicResultGroup.id())) {
            return super.browsePager(musicResultGroup, query);
        }
        return new GroupSearchPager(this.locator, query, musicResultGroup);
    }

    @Override // app.client.android.music.service.ConfiguredMusicService, com.misalia.shared.model.music.MusicService
    public MusicResultPager browsePager(MusicResultGroup musicResultGroup, MusicResult musicResult, String query) {
        if ("explorePlaylists".equals(musicResultGroup.id())) {
            return super.browsePager(musicResultGroup, musicResult, query);
        }
        // This pager receives the result and the query but not the group.
        return new ResultSearchPager(this.locator, query, musicResult);
    }
}
