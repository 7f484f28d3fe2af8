/*
 * Scrape task for playlist search: it builds a mobile search URL from the query with its own fixed
 * sp value and names the page scripts for playlist results.
 */
package app.music.scrape;

import com.misalia.shared.model.music.MusicResults;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.music.mapping.MusicResultsMapper2;
import app.playback.PlaybackController;

public class SearchPlaylistsTask extends ScrapeTask<MusicResults> {

    private final String query;
    public SearchPlaylistsTask(PlaybackController webView, String query, MusicResultsMapper2 responseParser) {
        super(webView, responseParser);
        this.query = query;
    }

    @Override
    protected String getUrl() throws UnsupportedEncodingException {
        // Differs from the channel search URL only in its sp value; the query is form-encoded as
        // UTF-8, so "a&b" becomes "a%26b".
        return "https://m.youtube.com/results?sp=EgIQAw%253D%253D&search_query=#$%PLACEHOLDER%$#"
               .replace("#$%PLACEHOLDER%$#",  URLEncoder.encode(query, "UTF-8"));
    }

    @Override
    protected String getExtractionScript() {
        return "extractPlaylists()";
    }

    @Override
    protected String getLoadedCheckScript() {
        return "isPageLoadedSearchPlaylists()";
    }
}
