package app.party.api;

import java.io.InputStream;

/**
 * Wraps a caller-owned stream as a request body. The stream is neither read nor closed here.
 */
public class StreamBodyFactory {
    // Only the stream and the last flag are applied; mediaType and withBufferedRequestBody are ignored.
    public com.dralanor.scratch.http.RequestBody createBody(InputStream inputStream, String mediaType, boolean withBufferedRequestBody, boolean isBufferedBody) {
        com.dralanor.scratch.http.RequestBody.RequestBodyBuilder requestBodyBuilder = new com.dralanor.scratch.http.RequestBody.RequestBodyBuilder();
        requestBodyBuilder.withStream(inputStream);
        requestBodyBuilder.withBuffered(isBufferedBody);
        return requestBodyBuilder.build();

    }
}
