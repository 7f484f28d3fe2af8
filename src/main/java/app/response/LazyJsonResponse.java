/*
 * A 200 reply whose JSON body is rendered from a JsonObject only on first read and then reused.
 */
package app.response;

import app.async.Option;

import com.dralanor.scratch.json.JsonObject;

public class LazyJsonResponse extends TextResponse {

    private final JsonObject source;
    private Option<String> cachedJson = Option.none();

    public LazyJsonResponse(JsonObject source) {
        super(null);
        this.source = source;
    }

    // The body is serialized only once, on first access
    @Override
    public synchronized String getBody() {
        // Runs under the instance lock, so concurrent first reads render the JSON once.
        if (cachedJson.isEmpty()) {
            cachedJson = Option.some(source.toString());
        }

        return cachedJson.get();
    }
}
