/*
 * Holds the status code, status message, header map and body stream of a response. The stream is
 * the body as the executor returned it. It is still open, so whoever receives the Response must
 * read and close it.
 */
package transport;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class Response {

    private int statusCode;
    private String message;
    private InputStream stream;
    private Map<String, List<String>> headers;

    public Response(int statusCode, String message, InputStream stream, Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        this.message = message;
        this.stream = stream;
        this.headers = headers;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public InputStream getStream() {
        return stream;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
