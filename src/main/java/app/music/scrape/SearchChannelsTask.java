/*
 * Scrape task for channel search: it builds a mobile search URL from the query with a fixed sp
 * filter value and names the page scripts that check and extract channel results.
 */
package app.music.scrape;

import com.misalia.shared.model.music.MusicResults;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.music.mapping.MusicResultsMapper2;
import app.playback.PlaybackController;

public class SearchChannelsTask extends ScrapeTask<MusicResults> {

    private final String query;
    public SearchChannelsTask(PlaybackController webView, String query, MusicResultsMapper2 responseParser) {
        super(webView, responseParser);
        this.query = query;
    }

    @Override
    protected String getUrl() throws UnsupportedEncodingException {
        // URLEncoder form-encodes the query as UTF-8, so "lo fi" becomes "lo+fi"; the sp value is
        // already percent-encoded and is left as written.
        return "https://m.youtube.com/results?sp=EgIQAg%253D%253D&search_query=#$%PLACEHOLDER%$#"
               .replace("#$%PLACEHOLDER%$#",  URLEncoder.encode(query, "UTF-8"));
    }









    @Override
    protected String getExtractionScript() {
        return "extractChannels()";
    }


    @Override
    protected String getLoadedCheckScript() {
        return "isPageLoadedSearchChannel()";
    }
}
