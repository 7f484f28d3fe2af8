/*
 * Yields the body stream only for status 200; any other code, even 204 or 206, gives null, which
 * callers must check.
 */
package app.host;

import com.dralanor.scratch.http.HttpResponse2;
import com.dralanor.scratch.http.HttpResponseMapper;

import java.io.InputStream;

public class StreamMapper implements HttpResponseMapper<InputStream> {
    @Override
    public InputStream mapObject(HttpResponse2 httpResponse2) {
        if (httpResponse2.getStatusCode() == 200) {
            return httpResponse2.getInputStream();
        }

        return null;
    }
}
