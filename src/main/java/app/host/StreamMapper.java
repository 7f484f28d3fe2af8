package app.host;

import com.dralanor.scratch.http.n;
import com.dralanor.scratch.http.p;

import java.io.InputStream;

public class StreamMapper implements p<InputStream> {
    /**
     * Null for every status but 200, including other 2xx codes.
     */
    @Override
    public InputStream mapObject(n httpResponse2) {
        if (httpResponse2.getStatusCode() == 200) {
            return httpResponse2.M();
        }

        return null;
    }
}
