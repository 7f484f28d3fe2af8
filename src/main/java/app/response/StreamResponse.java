/*
 * A 200 reply with an empty string body, whose content comes from the held InputStream instead.
 */
package app.response;

import app.http.HttpResponse2;

import java.io.InputStream;

public class StreamResponse extends HttpResponse2 {

    private final InputStream stream;

    public StreamResponse(InputStream stream, String fileName) {
        super(200, "");
        this.stream = stream;
    }

    public InputStream getStream() {
        return stream;
    }

}
