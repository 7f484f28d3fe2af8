package app.configuration;

import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.http.b_2;
import com.dralanor.scratch.http.d_2;
import com.dralanor.scratch.http.i_2;
import com.dralanor.scratch.http.j_2;
import com.dralanor.scratch.http.k_2;
import com.dralanor.scratch.http.l_2;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.logging.Logger;

import app.async.Option;

import java.util.Map;

/**
 * Wraps another request factory. While offline, any request whose URL is not local or the current
 * party host gets a canned offline call and never reaches the delegate. Otherwise every call
 * passes to the delegate unchanged.
 */
public class OfflineRequestFactory implements l_2 {

    private boolean offline = false;
    private Option<PartyInfo> partyInfo = Option.none();
    private final l_2 delegate;
    /**
     * One stateless instance is shared by every blocked request, so nothing is allocated per
     * blocked call.
     */
    private final OfflineCall offlineCall = new OfflineCall();

    public OfflineRequestFactory(l_2 delegate) {
        this.delegate = delegate;
    }

    private boolean isLocalOrPartyHost(String url) {
        boolean isPartyHost = partyInfo.isPresent()
                ? url.contains(partyInfo.get().host())
                : false;

        return url.contains("127.0.0.1") || url.contains("localhost") || isPartyHost;
    }

    /**
     * Blocking needs both conditions. While offline is false, nothing is blocked, whatever the
     * URL.
     */
    private boolean shouldBlock(String url) {
        if (offline && !isLocalOrPartyHost(url)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public i_2 a(String url, Map<String, Object> params, Map<String, String> headers, j_2 body, int nbTimeout, b_2.g_2 cachePolicy, boolean
            followRedirects) {
        // Every factory method repeats this same check. A blocked call returns the shared offline
        // call and skips the delegate entirely.
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking PUT request for " + url);
            return offlineCall;
        } else {
            return delegate.a(url, params, headers, body, nbTimeout, cachePolicy, followRedirects);
        }
    }

    @Override
    public i_2 b(String url, Map<String, Object> params, Map<String, String> headers, int
            nbTimeout, b_2.g_2 cachePolicy, boolean followRedirects, boolean shouldCache) {
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking GET request for " + url);
            return offlineCall;
        } else {
            return delegate.b(url, params, headers, nbTimeout, cachePolicy, followRedirects, shouldCache);
        }
    }

    @Override
    public i_2 c(String url, Map<String, Object> params, Map<String, String> headers, j_2 body, int nbTimeout, b_2.g_2 cachePolicy, boolean
            followRedirects) {
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking PATCH request for " + url);
            return offlineCall;
        } else {
            return delegate.c(url, params, headers, body, nbTimeout, cachePolicy, followRedirects);
        }
    }

    @Override
    public i_2 d(String url, Map<String, Object> params, Map<String, String> headers, j_2 body, int nbTimeout, b_2.g_2 cachePolicy, boolean
            followRedirects) {
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking DELETE request for " + url);
            return offlineCall;
        } else {
            return delegate.d(url, params, headers, body, nbTimeout, cachePolicy, followRedirects);
        }
    }

    @Override
    public i_2 e(String url, Map<String, Object> params, Map<String, String> headers, j_2 body, int nbTimeout, b_2.g_2 cachePolicy, boolean
            followRedirects) {
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking POST request for " + url);
            return offlineCall;
        } else {
            return delegate.e(url, params, headers, body, nbTimeout, cachePolicy, followRedirects);
        }
    }

    @Override
    public i_2 f(String url, Map<String, Object> params, Map<String, String> headers, int nbTimeout, b_2.g_2 cachePolicy) {
        if (shouldBlock(url)) {
            Logger.verbose("SCRATCHHttpRequestFactoryBlocker", "Blocking DELETE request for " + url);
            return offlineCall;
        } else {
            return delegate.f(url, params, headers, nbTimeout, cachePolicy);
        }
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /**
     * Once set, the party info can only be replaced through this class, never reset to none.
     */
    public void setPartyInfo(PartyInfo partyInfo) {
        this.partyInfo = Option.some(partyInfo);
    }

    /**
     * The error handed to listeners of blocked calls, with a fixed code 1000 and the message "You
     * are offline".
     */
    private static class OfflineError implements d_2 {

        @Override
        public JsonDocument a() {
            return null;
        }

        @Override
        public String getMessage() {
            return "You are offline";
        }

        @Override
        public String i() {
            return "You are offline";
        }

        @Override
        public int j() {
            return 1000;
        }
    }

    ;

    // Answers every request at once with the offline error.
    private static class OfflineCall implements i_2 {

        private final OfflineError error = new OfflineError();

        @Override
        public void a(k_2 httpOperationListener) {
            // The listener is told synchronously on the calling thread, before a(...) returns.
            httpOperationListener.a(error);
        }

        @Override
        public String b() {
            return null;
        }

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
