/*
 * Scrape task for plain video search: it builds a mobile search URL from the query alone and names
 * the page scripts for video results.
 */
package app.music.scrape;

import com.misalia.shared.model.music.MusicResults;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.music.mapping.MusicResultsMapper2;
import app.playback.PlaybackController;

public class SearchVideosTask extends ScrapeTask<MusicResults> {

    private final String query;
    public SearchVideosTask(PlaybackController webView, String query, MusicResultsMapper2 responseParser) {
        super(webView, responseParser);
        this.query = query;
    }

    @Override
    protected String getUrl() throws UnsupportedEncodingException {
        // Carries no sp parameter, unlike the channel and playlist searches; the query is
        // form-encoded as UTF-8, so "é" becomes "%C3%A9".
        return "https://m.youtube.com/results?search_query=#$%PLACEHOLDER%$#"
               .replace("#$%PLACEHOLDER%$#",  URLEncoder.encode(query, "UTF-8"));
    }

    @Override
    protected String getExtractionScript() {
        return "extractVideos()";
    }


    @Override
    protected String getLoadedCheckScript() {
        return "isPageLoadedSearchVideos()";
    }
}
