package app.party.api;

import java.io.InputStream;

/**
 * Wraps a caller-owned stream as a request body. The stream is neither read nor closed here.
 */
public class StreamBodyFactory {
    // Only the stream and the last flag are applied; mediaType and withBufferedRequestBody are ignored.
    public com.dralanor.scratch.c.s.j_2 createBody(InputStream inputStream, String mediaType, boolean withBufferedRequestBody, boolean isBufferedBody) {
        com.dralanor.scratch.c.s.j_2.b_2 requestBodyBuilder = new com.dralanor.scratch.c.s.j_2.b_2();
        requestBodyBuilder.f(inputStream);
        requestBodyBuilder.d(isBufferedBody);
        return requestBodyBuilder.a();

    }
}
