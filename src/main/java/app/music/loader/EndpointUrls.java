package app.music.loader;

import app.async.Entry;
import app.async.ImmutableList;
import app.async.Observable;

import com.misalia.shared.model.PartyEndpoint;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class EndpointUrls {

    public static String toHostPort(PartyEndpoint endpoint) {
        return toHostPortString(endpoint.host(), endpoint.port());
    }

    public static String toHostPortString(String host, int port) {
        return ensureHttpScheme(host) + ":" + port;
    }

    public static String toUrl(String host, int port, String path) {
        return toHostPortString(host, port) + path;
    }

    public static ImmutableList<Entry<String, String>> parseQueryParams(String url) throws MalformedURLException {
        String query = new URL(url).getQuery();
        // getQuery gives null when the URL has no query part, so a URL with no query, or with an
        // empty one, yields the empty list.
        if (TextUtils.isNullOrEmpty(query)) {
            return ImmutableList.empty();
        }
        // Each "&"-separated piece is split on "="; a piece such as "a" or "a=" becomes an entry
        // with a null value, and "a=b=c" keeps only "a" and "b".
        return Observable.fromIterable(Arrays.asList(query.split("&")))
                .map(queryKeyValue -> queryKeyValue.split("="))
                .doOnNext(queryKeyValueSplit -> queryKeyValueSplit.length == 1 || queryKeyValueSplit.length == 2)
                .map(queryKeyValueSplit -> new Entry<>(queryKeyValueSplit[0], queryKeyValueSplit.length == 1 ? null : queryKeyValueSplit[1]))
                .toList();
    }

    public static String ensureHttpScheme(String host) {
        return host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host;
    }

}
