package app.configuration;

import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.http.AbstractHttpOperation;
import com.dralanor.scratch.http.HttpResponseData;
import com.dralanor.scratch.http.HttpCall;
import com.dralanor.scratch.http.RequestBody;
import com.dralanor.scratch.http.HttpOperationListener;
import com.dralanor.scratch.http.HttpClient;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.logging.Logger;

import app.async.Option;

import java.util.Map;

public class OfflineRequestFactory implements HttpClient {

    /**
     * Starts false, so every request goes to the delegate until setOffline(true) is called.
     */
    private boolean offline = false;
    /**
     * Empty until setPartyInfo is called; while it is empty, only loopback hosts pass when
     * offline.
     */
    private Option<PartyInfo> partyInfo = Option.none();
    private final HttpClient delegate;
    /**
     * One instance serves every blocked request and holds no per-request state.
     */
    private final OfflineCall offlineCall = new OfflineCall();

    public OfflineRequestFactory(HttpClient delegate) {
        this.delegate = delegate;
    }

    /**
     * A plain substring match on the whole URL, so the host counts wherever it appears in the
     * text.
     */
    private boolean isLocalOrPartyHost(String url) {
        boolean isPartyHost = partyInfo.isPresent()
                ? url.contains(partyInfo.get().host())
                : false;

        return url.contains("127.0.0.1") || url.contains("localhost") || isPartyHost;
    }

    private boolean shouldBlock(String url) {
        if (offline && !isLocalOrPartyHost(url)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public HttpCall put(String url, Map<String, Object> params, Map<String, String> headers, RequestBody body, int nbTimeout, AbstractHttpOperation.CachePolicy cachePolicy, boolean
            followRedirects) {
        // Every verb follows the same pattern: a blocked URL gets a verbose log line and the
        // shared offline call, and any other URL goes to the delegate with all arguments
        // unchanged.
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking PUT request for " + url);
            return offlineCall;
        } else {
            return delegate.put(url, params, headers, body, nbTimeout, cachePolicy, followRedirects);
        }
    }

    @Override
    public HttpCall get(String url, Map<String, Object> params, Map<String, String> headers, int
            nbTimeout, AbstractHttpOperation.CachePolicy cachePolicy, boolean followRedirects, boolean shouldCache) {
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking GET request for " + url);
            return offlineCall;
        } else {
            return delegate.get(url, params, headers, nbTimeout, cachePolicy, followRedirects, shouldCache);
        }
    }

    @Override
    public HttpCall patch(String url, Map<String, Object> params, Map<String, String> headers, RequestBody body, int nbTimeout, AbstractHttpOperation.CachePolicy cachePolicy, boolean
            followRedirects) {
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking PATCH request for " + url);
            return offlineCall;
        } else {
            return delegate.patch(url, params, headers, body, nbTimeout, cachePolicy, followRedirects);
        }
    }

    @Override
    public HttpCall delete(String url, Map<String, Object> params, Map<String, String> headers, RequestBody body, int nbTimeout, AbstractHttpOperation.CachePolicy cachePolicy, boolean
            followRedirects) {
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking DELETE request for " + url);
            return offlineCall;
        } else {
            return delegate.delete(url, params, headers, body, nbTimeout, cachePolicy, followRedirects);
        }
    }

    @Override
    public HttpCall post(String url, Map<String, Object> params, Map<String, String> headers, RequestBody body, int nbTimeout, AbstractHttpOperation.CachePolicy cachePolicy, boolean
            followRedirects) {
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking POST request for " + url);
            return offlineCall;
        } else {
            return delegate.post(url, params, headers, body, nbTimeout, cachePolicy, followRedirects);
        }
    }

    @Override
    public HttpCall head(String url, Map<String, Object> params, Map<String, String> headers, int nbTimeout, AbstractHttpOperation.CachePolicy cachePolicy) {
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking DELETE request for " + url);
            return offlineCall;
        } else {
            return delegate.head(url, params, headers, nbTimeout, cachePolicy);
        }
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /**
     * Replaces any previous party host; nothing in this class resets it to empty.
     */
    public void setPartyInfo(PartyInfo partyInfo) {
        this.partyInfo = Option.some(partyInfo);
    }

    /**
     * Fixed failure response: no body, "You are offline" as the message, and status 1000, outside
     * the 100 to 599 range of real HTTP statuses.
     */
    private static class OfflineError implements HttpResponseData {

        @Override
        public JsonDocument getBody() {
            return null;
        }

        @Override
        public String getMessage() {
            return "You are offline";
        }

        @Override
        public String getContentType() {
            return "You are offline";
        }

        @Override
        public int getStatusCode() {
            return 1000;
        }
    }

    ;

    // Answers every request at once with the offline error.
    private static class OfflineCall implements HttpCall {

        private final OfflineError error = new OfflineError();

        @Override
        public void setListener(HttpOperationListener httpOperationListener) {
            // The error is delivered synchronously before setListener returns, so the caller's
            // listener must be ready to handle onError at that moment.
            httpOperationListener.onError(error);
        }

        @Override
        public String getUrl() {
            // No URL or method is kept, since one instance answers every blocked request.
            return null;
        }

        /**
         * Nothing to cancel, because the error was already delivered when the listener was set.
         */
        @Override
        public void cancel() {

        }

        @Override
        public String getMethod() {
            return null;
        }
    }

    ;
}
