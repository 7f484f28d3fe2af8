/*
 * Represents a location as ordered path segments, a map of string parameters and an optional
 * scheme. When built from a URI, the host becomes the first segment, the path is split on '/', and
 * query values are parsed and decoded from the raw URI string. getPersistableString rebuilds a
 * URI-like string from those parts and encodes the values again. Sub-routes copy segments and
 * params but not the scheme.
 */
package com.dralanor.scratch.core.route;

import com.dralanor.scratch.core.SCRATCHJoiner;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.http.SCRATCHURIDecoder;
import com.dralanor.scratch.core.http.SCRATCHURIEncoder;
import com.dralanor.scratch.core.http.SCRATCHUriComponent;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Route is a concept that describe a navigable route to a particular location.
 */
public class SCRATCHRoute implements Serializable {

    private final List<String> pathSegments = new ArrayList<String>();
    private final Map<String, String> params = new HashMap<String, String>();

    private String scheme;

    public SCRATCHRoute() {
    }

    public SCRATCHRoute(String url) {
        // URI.create throws IllegalArgumentException for a string that is not valid URI syntax.
        initializeWithUri(URI.create(url));
    }

    public SCRATCHRoute(final URI uri) {
        initializeWithUri(uri);
    }

    /**
     * Constructor to build new SCRATCHRoute instance.
     *
     * @param pathSegments List of uri path segment.
     * @param params Map of params in the uri.
     */
    public SCRATCHRoute(List<String> pathSegments, Map<String, String> params) {
        this.pathSegments.addAll(pathSegments);
        this.params.putAll(params);
    }

    private void initializeWithUri(final URI uri) {
        this.scheme = uri.getScheme();

        if (uri.getHost() != null) {
            this.pathSegments.add(uri.getHost());
        }

        String path = uri.getPath();
        if (path != null && !path.isEmpty()) {
            // remove the first '/' and split for each '/'
            path = path.startsWith("/") ? path.replaceFirst("/", "") : path;
            this.pathSegments.addAll(Arrays.asList(path.split("/")));
        }

        // The query is parsed from the URI string without its fragment, not from the parsed query part.
        String uriString = uri.toString();
        // Cutting at '#' keeps the fragment out of the last value, so "?a=1#x" yields a=1 rather
        // than "1#x".
        int fragmentIndex = uriString.indexOf('#');
        if (fragmentIndex >= 0) {
            uriString = uriString.substring(0, fragmentIndex);
        }
        this.params.putAll(getQueryParams(uriString));
    }

    /**
     * Get a persistable string from the uri.
     *
     * @return Return a {@link String} representing the uri parts.
     */
    public String getPersistableString() {
        String path = SCRATCHJoiner.on("/").join(pathSegments);
        // Only values are encoded; keys are written as stored.
        Map<String, String> queryParams = getEscapedParams();
        String queryString = SCRATCHJoiner.on("&").withKeyValueSeparator("=").join(queryParams);
        String schemeString = hasScheme() ? scheme + "://" : "";

        return schemeString + path + (SCRATCHStringUtils.isNullOrEmpty(queryString) ? "" : "?" + queryString);
    }

    private Map<String, String> getEscapedParams() {
        Map<String, String> escapedParams = new HashMap();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            escapedParams.put(entry.getKey(), SCRATCHURIEncoder.encode(entry.getValue(), SCRATCHUriComponent.QUERY_PARAM));
        }
        return escapedParams;
    }

    public String getScheme() {
        return scheme;
    }

    public boolean hasScheme() {
        return !SCRATCHStringUtils.isNullOrEmpty(scheme);
    }

    /**
     * Get a subroute from the index.
     *
     * @param index Start index of the path segment.
     * @return Return a {@link SCRATCHRoute}
     */
    public SCRATCHRoute getSubRoute(int index) {
        List<String> subPathSegments = new ArrayList<>();
        // An index at or beyond the size gives an empty route; a negative index makes subList
        // throw IndexOutOfBoundsException.
        if (index < pathSegments.size()) {
            subPathSegments = pathSegments.subList(index, pathSegments.size());
        }
        // The constructor copies both collections, so the sub-route does not share the subList
        // view or the map, and it has no scheme.
        return new SCRATCHRoute(subPathSegments, params);
    }

    /**
     * Returns the live list, so changes made through it change this route.
     */
    public List<String> getPathSegments() {
        return pathSegments;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getParam(String param) {
        return params.get(param);
    }

    public void addParam(String key, String value) {
        this.params.put(key, value);
    }

    public boolean startsWith(String firstParamValue) {
        // An empty route matches any value.
        return pathSegments.isEmpty() || pathSegments.get(0).equals(firstParamValue);
    }

    /**
     * Returns the segment right after the first match. For [movies, 42], "movies" gives "42"; an
     * unknown or last segment gives null, and a null value throws NullPointerException.
     */
    public String getPathSegment(String value) {
        boolean wasFound = false;
        for (String paramName : pathSegments) {
            if (wasFound) {
                return paramName;
            } else if (value.equals(paramName)) {
                wasFound = true;
            }
        }

        return null;
    }

    public String getFirstSegment() {
        return pathSegments.isEmpty() ? null : pathSegments.get(0);
    }

    public static Map<String, String> getQueryParams(final String url) {
        final Map<String, String> params = new HashMap<String, String>();

        // Only the text between the first and second '?' is read as the query.
        final String[] urlParts = url.split("\\?");
        if (urlParts.length > 1) {
            final String query = urlParts[1];
            for (final String param : query.split("&")) {
                // "a=b=c" keeps only "b", and "a" with no '=' maps to an empty string.
                final String[] pair = param.split("=");
                final String key = pair[0];

                String value = "";
                if (pair.length > 1) {
                    value = pair[1];
                }

                // Keys are not decoded, and a repeated key keeps its last value.
                params.put(key, new SCRATCHURIDecoder().decode(value));
            }
        }

        return params;
    }

    @Override
    public String toString() {
        // The scheme is not part of this text.
        return "Route{" +
                "pathSegments=" + pathSegments +
                ", params=" + params +
                '}';
    }

    public void addPathSegment(String pathSegment) {
        this.pathSegments.add(pathSegment);
    }

}
