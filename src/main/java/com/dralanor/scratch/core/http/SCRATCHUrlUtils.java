/*
 * Classifies URLs by their scheme prefix and builds percent-encoded query strings from parameter
 * maps. Both public query-string overloads feed one private builder, which encodes each key and
 * value with SCRATCHURIEncoder as a query parameter. The sorted variant first copies the entries
 * into a list ordered by key. The class holds no state and cannot be instantiated.
 */
package com.dralanor.scratch.core.http;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class SCRATCHUrlUtils {
    private SCRATCHUrlUtils() {

    }

    @ObjectiveCName("isAbsoluteUrl:")
    public static boolean isAbsoluteUrl(String url) {
        return hasHttpProtocol(url);
    }

    @ObjectiveCName("isRelativeUrl:")
    public static boolean isRelativeUrl(String url) {
        return !SCRATCHUrlUtils.isAbsoluteUrl(url);
    }

    @ObjectiveCName("hasHttpProtocol:")
    private static boolean hasHttpProtocol(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    @ObjectiveCName("escapeQueryStringParameters:")
    public static String getEscapedQueryString(Map<String, Object> parameters) {
        // Entries keep the map's own iteration order.
        return getEscapedQueryString(parameters.entrySet());
    }

    @ObjectiveCName("escapeQueryStringParameters:sorted:")
    public static String getEscapedQueryString(Map<String, Object> parameters, boolean sorted) {
        Collection<Map.Entry<String, Object>> parametersToUse = sorted ? getSortedParameters(parameters.entrySet()) : parameters.entrySet();
        return getEscapedQueryString(parametersToUse);
    }

    private static String getEscapedQueryString(Collection<Map.Entry<String, Object>> parameters) {
        String escapedQueryString = "";

        // An empty collection returns "" without building anything, which also keeps deleteCharAt
        // below from running on an empty builder.
        if (!parameters.isEmpty()) {
            final StringBuilder escapedQueryStringBuilder = new StringBuilder();
            for (Map.Entry<String, Object> entry : parameters) {
                escapedQueryStringBuilder
                        .append(SCRATCHURIEncoder.encode(entry.getKey(), SCRATCHUriComponent.QUERY_PARAM));
                // A null value emits the key alone: for keys and values that encode to themselves,
                // {a=1, b=null} gives "a=1&b".
                if (entry.getValue() != null) {
                    escapedQueryStringBuilder
                            .append("=")
                            .append(SCRATCHURIEncoder.encode(entry.getValue().toString(), SCRATCHUriComponent.QUERY_PARAM));
                }
                // Every pair ends in "&", so exactly one trailing separator is left for removal
                // after the loop.
                escapedQueryStringBuilder.append("&");
            }
            // Remove last &
            escapedQueryStringBuilder.deleteCharAt(escapedQueryStringBuilder.length() - 1);

            escapedQueryString = escapedQueryStringBuilder.toString();
        }

        return escapedQueryString;
    }

    private static List<Map.Entry<String, Object>> getSortedParameters(Collection<Map.Entry<String, Object>> parameterEntrySet) {
        // Sorting a copy leaves the caller's map and its order untouched.
        List<Map.Entry<String, Object>> queryParamEntryList = new LinkedList<>(parameterEntrySet);

        Collections.sort(queryParamEntryList, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                // String.compareTo is case-sensitive and orders by UTF-16 code unit, so "Zeta"
                // sorts before "alpha"; a null key throws NullPointerException.
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        return queryParamEntryList;
    }
}
