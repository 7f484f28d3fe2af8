/*
 * Scrape task for the videos of one playlist: it loads the mobile playlist page for the given id
 * and names the page scripts that check loading and extract the videos.
 */
package app.music.scrape;

import com.misalia.shared.model.music.MusicResults;

import app.music.mapping.MusicResultsMapper2;
import app.playback.PlaybackController;

public class PlaylistVideosTask extends ScrapeTask<MusicResults> {


    private final String playlistId;

    public PlaylistVideosTask(PlaybackController webView, String playlistId, MusicResultsMapper2 responseParser) {
        super(webView, responseParser);

        this.playlistId = playlistId;
    }

    @Override
    protected String getUrl() {
        // The id is substituted exactly as given, without URL encoding.
        return "https://m.youtube.com/playlist?list=#$%PLACEHOLDER%$#"
               .replace("#$%PLACEHOLDER%$#",  playlistId);
    }

    @Override
    protected String getExtractionScript() {
        return "extractPLVideos()";
    }

    @Override
    protected String getLoadedCheckScript() {
        return "isPageLoadedBrowsePlaylist()";
    }
}
