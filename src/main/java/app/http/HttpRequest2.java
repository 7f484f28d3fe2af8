/*
 * Holds one incoming request: path, method, headers, params, and either a parsed JSON session or a
 * raw body stream. Header and param lookups return "" rather than null, and path segments are
 * found by the name of the segment before them.
 */
package app.http;

import com.dralanor.scratch.http.HttpMethod;
import com.dralanor.scratch.json.JsonObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest2 {

    private Map<String, String> headers = new HashMap<>();
    private final JsonObject session;
    private Map<String, String> params = new HashMap<>();
    private final String path;
    private final HttpMethod method;
    private final InputStream body;

    /**
     * JSON form; getBody returns null.
     */
    public HttpRequest2(String path, HttpMethod method, JsonObject session) {
        this.path = path;
        this.method = method;
        this.session = session;
        body = null;
    }

    /**
     * Stream form; getSession returns null, so operations that read the session need the JSON
     * form.
     */
    public HttpRequest2(String path, HttpMethod method, InputStream body) {
        this.path = path;
        this.method = method;
        this.body = body;
        session = null;
    }

    public InputStream getBody() { return this.body; }

    public String getHeader(String name) {
        String header = headers.get(name);
        return header == null ? "" : header;
    }

    public JsonObject getSession() {
        return session;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getParam(String name) {
        String param = params.get(name);
        return param == null ? "" : param;
    }

    public String getPath() {
        return path;
    }

    // Returns the path segment that follows the given one, or "" if there is none
    public String getPathSegment(String parent) {
        // split drops trailing empty strings, so "/parties/AB/songs" gives ["", "parties", "AB",
        // "songs"]. Here "parties" yields "AB", and "songs" yields "" because nothing follows it.
        // Only the first match counts.
        String[] segments = getPath().split("/");

        for(int i = 0; i < segments.length; i++) {
            if(segments[i].equals(parent) && i + 1 < segments.length) {
                return segments[i + 1];
            }
        }

        return "";
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }
}
