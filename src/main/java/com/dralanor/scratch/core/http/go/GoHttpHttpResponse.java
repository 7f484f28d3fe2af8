/*
 * Adapts a GoResponse that carries an InputStream to SCRATCHHttpResponse. The status and the raw
 * body stream come straight from the GoResponse. Headers are flattened once into a single-valued
 * map and cached. The body can be read as a UTF-8 string, or parsed as JSON from a reader created
 * at construction. The response source is inferred from an OkHttp-Response-Source header by
 * matching the legacy enum names as substrings.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoResponse;
import org.apache.commons.io.IOUtils;
import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse$ResponseSource;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoHttpHttpResponse implements SCRATCHHttpResponse {

    /**
     * Only the constant names matter here: getSource looks for them as substrings of the header
     * value.
     */
    enum LegacyOkHttpResponseSource {
        CACHE, CONDITIONAL_CACHE, NETWORK
    }

    private static final String TAG = GoHttpHttpResponse.class.getSimpleName();
    private final GoResponse<InputStream> goResponse;
    /**
     * This stays null until getHeaders first runs, and is reused after that.
     */
    private Map<String, String> convertedHeaders;
    private Reader reader;

    public GoHttpHttpResponse(GoResponse<InputStream> goResponse) {
        Validate.notNull(goResponse);
        this.goResponse = goResponse;
        // The reader wraps the stream returned here and decodes as UTF-8, matching getBody.
        reader = new InputStreamReader(goResponse.get(), Charset.forName("UTF-8"));
    }

    @Override
    public int getStatusCode() {
        return goResponse.getStatusCode();
    }

    @Override
    public Map<String, String> getHeaders() {
        if (convertedHeaders == null) {
            convertedHeaders = convertHeaders(goResponse.getHeaderFields());
        }
        return convertedHeaders;
    }

    private Map<String, String> convertHeaders(Map<String, List<String>> headers) {
        Map<String, String> headerMap = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> headerField : headers.entrySet()) {
            String headerKey = headerField.getKey();
            List<String> headerValues = headerField.getValue();

            // For example, a header with values ["x", "y", "z"] becomes key→"x", key[1]→"y" and
            // key[2]→"z", while a header with an empty value list adds no entry.
            int iIndex = 0;
            for (String sValue : headerValues) {
                String sKey = headerKey;

                // Create a unique key for multiple values of the same header
                if (iIndex > 0) {
                    sKey += "[" + iIndex + "]";
                }
                headerMap.put(sKey, sValue);
                ++iIndex;
            }
        }
        return headerMap;
    }

    @Override
    public String getBody() {
        String body = "";
        try {
            // Reads the stream from goResponse.get() to its end as UTF-8; an IOException is logged
            // at debug level and the empty default is returned.
            body = IOUtils.toString(goResponse.get(), "UTF-8");
        } catch (IOException e) {
            SCRATCHLogger.d(TAG, "Error while getting response body. Message: " + e.getLocalizedMessage());
        }

        return body;
    }

    @Override
    public InputStream getBodyData() {
        return goResponse.get();
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        // Parses from the reader opened in the constructor over goResponse.get(), not from
        // getBody.
        return MinimalJsonRootNode.obtain(reader);
    }

    @Override
    public SCRATCHHttpResponse$ResponseSource getSource() {
        // The lookup needs the exact key; a missing header becomes "", which matches no name and
        // yields UNKNOWN.
        String responseSource = StringUtils.orEmpty(getHeaders().get("OkHttp-Response-Source"));
        // Because contains also matches "CONDITIONAL_CACHE", both "CONDITIONAL_CACHE 304" and
        // "CACHE 200" give CACHE, and "NETWORK 200" gives NETWORK. The cache test runs first, so a
        // value that contains both words reports CACHE.
        if (responseSource.contains(LegacyOkHttpResponseSource.CACHE.name())
                || responseSource.contains(LegacyOkHttpResponseSource.CONDITIONAL_CACHE.name())) {
            return SCRATCHHttpResponse$ResponseSource.CACHE;
        }

        if (responseSource.contains(LegacyOkHttpResponseSource.NETWORK.name())) {
            return SCRATCHHttpResponse$ResponseSource.NETWORK;
        }

        return SCRATCHHttpResponse$ResponseSource.UNKNOWN;
    }
}
