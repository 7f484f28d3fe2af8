/*
 * Base for scrape tasks that drive a PlaybackController: subclasses supply a URL and the names of
 * two page scripts, and this class sends them to the controller and hands returned JSON to a
 * ResultsMapper. Apart from the controller and mapper it keeps no state, so each method is a
 * separate request whose outcome arrives through the listener or callback it is given.
 */
package app.music.scrape;

import com.misalia.shared.model.music.PagedMusicResults;
import com.dralanor.scratch.logging.Logger;

import java.io.UnsupportedEncodingException;

import app.music.mapping.ResultsMapper;
import app.playback.PlaybackController;

/**
 * Loads a page in the WebView and runs scripts on it to check loading and to extract results.
 */
public abstract class ScrapeTask<T extends PagedMusicResults> {

    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    private final String tag = getClass().getName();

    private final PlaybackController webView;
    private final ResultsMapper<T> parser;

    ScrapeTask(PlaybackController webView, ResultsMapper<T> parser) {
        this.webView = webView;
        this.parser = parser;
    }

    public void extractResults(PlaybackController.ResultCallback resultCallback) {
        Logger.verbose(tag, "Extracting results from WebView.");
        webView.request(getExtractionScript(), resultCallback);
    }

    public void loadUrl(final PlaybackController.PlaybackListener playbackListener) {
        try {
            String url = getUrl();
            Logger.verbose(tag, "Executing "+url);
            webView.subscribe(url, playbackListener);
        } catch (UnsupportedEncodingException e) {
            Logger.error(tag, "Unable to retrieve URL", e);
            playbackListener.onError();
        }
    }

    public void loadScript(String script, PlaybackController.ResultCallback resultCallback) {
        Logger.verbose(tag, "Loading script...");
        webView.request(script, resultCallback);
    }

    public T parseResponse(String response) {
        Logger.verbose(tag, "Parsing json response.");
        return parser.map(response);
    }

    public void checkResultsLoaded(PlaybackController.ResultCallback resultCallback) {
        Logger.verbose(tag, "Validating if results are loaded.");
        webView.request(getLoadedCheckScript(), resultCallback);
    }

    protected abstract String getExtractionScript();
    protected abstract String getLoadedCheckScript();
    protected abstract String getUrl() throws UnsupportedEncodingException;
}
