package app.party;

import com.dralanor.scratch.http.n;
import com.dralanor.scratch.http.p;

import java.io.InputStream;

public class ResponseStreamMapper implements p<InputStream> {

    @Override
    public InputStream mapObject(n httpResponse) {
        // Only status 200 passes M() through. Every other status, including other 2xx codes, maps
        // to null.
        if (httpResponse.getStatusCode() == 200) {
            return httpResponse.M();
        }
        return null;
    }
}
