/*
 * Maps an HTTP response to its body stream when the status is exactly 200; any other status,
 * including other 2xx codes, gives null.
 */
package app.party;

import com.dralanor.scratch.http.HttpResponse2;
import com.dralanor.scratch.http.HttpResponseMapper;

import java.io.InputStream;

public class ResponseStreamMapper implements HttpResponseMapper<InputStream> {

    @Override
    public InputStream mapObject(HttpResponse2 httpResponse) {
        if (httpResponse.getStatusCode() == 200) {
            return httpResponse.getInputStream();
        }
        return null;
    }
}
